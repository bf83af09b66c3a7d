/*
 * Shows the category list, or the subcategories of one category, for an event passed in the
 * launching Intent, and acts on a tapped row by its action kind. onCreate unwraps the event and
 * optional category, closes at once without an event, wires the rating button, adapter and
 * permission helper, then loads one list from the API; the list, title and divider all depend on
 * whether a category was passed. A file row stores its item in fileDownload and asks for storage
 * access; the download starts only when the permission helper calls onGranted, which may come
 * later through the forwarded permission result. A successful rating records the time for the
 * event and hides the rating button.
 */
package com.pelmevex.olyusei.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelmevex.olyusei.BaseActivity;
import com.pelmevex.olyusei.CategoryAction;
import com.pelmevex.olyusei.MyApp;
import com.pelmevex.olyusei.MySharedPreferences;
import com.pelmevex.olyusei.PermissionsManager;
import com.pelmevex.olyusei.R;
import com.pelmevex.olyusei.adapters.MyCategoryAdapter;
import com.pelmevex.olyusei.adapters.SimpleDividerItemDecoration;
import com.pelmevex.olyusei.dialogs.RateAppDialog;
import com.pelmevex.olyusei.models.ApiModelBase;
import com.pelmevex.olyusei.models.Category;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.models.SimpleItem;
import com.pelmevex.olyusei.network.RetrofitInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends BaseActivity implements PermissionsManager.PermissionsManagerListener {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Intent extra keys; both values are Parceler-wrapped and are unwrapped with Parcels.unwrap in
     * onCreate.
     */
    public static final String ARG_CATEGORY = "category_obj";
    public static final String ARG_EVENT = "event_obj";

    private MyCategoryAdapter adapter;

    private Event event;

    private Category category;

    @Inject
    RetrofitInterface retrofit;
    @Inject
    MySharedPreferences mySharedPreferences;

    /**
     * Created in onCreate and released in onDestroy, where its listener is cleared first.
     */
    private PermissionsManager pmanager;

    /**
     * Item chosen by the last file row tap, kept because onGranted takes no arguments and must
     * know what to download.
     */
    private SimpleItem fileDownload;

    /**
     * Views must be bound and fields injected before anything below reads them, so these calls
     * come first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        // Fills retrofit and mySharedPreferences; both are used a few lines below, so this must
        // stay ahead of the rating check.
        MyApp.get(this).getMyComponent().inject(this);

        if (getIntent().hasExtra(ARG_CATEGORY)) {
            category = Parcels.unwrap(getIntent().getParcelableExtra(ARG_CATEGORY));
        }

        if (getIntent().hasExtra(ARG_EVENT)) {
            event = Parcels.unwrap(getIntent().getParcelableExtra(ARG_EVENT));
        }

        // Everything below needs the event (rating check, titles, API calls, banner), so without
        // one the screen closes; the return stops the rest of onCreate from running.
        if (event == null) {
            finish();
            return;
        }

        // The rate button appears only when preferences allow a new rating for this event given
        // its time gap.
        if (mySharedPreferences.isRateAvailable(event.getId(), event.getRateTimeGap())) {
            fab.show();
            fab.setOnClickListener(view -> RateAppDialog.newInstance(new RateAppDialog.RateListener() {
                @Override
                public void onRateAccept(RateAppDialog dialog) {

                    // The dialog is dismissed straight away while sendRating carries on
                    // asynchronously and reports its own errors.
                    sendRating(dialog.getRateValue(), dialog.getComment(), getPhoneVersion());

                    dialog.dismiss();
                }

                @Override
                public void onCancelRate(RateAppDialog dialog) {
                    dialog.dismiss();

                }
            }).show(getSupportFragmentManager(), "more-info-dialog"));
        } else {
            fab.hide();
        }


        list.setLayoutManager(new LinearLayoutManager(this));

        // Rows are dispatched by their CategoryAction; an action matching none of the five
        // branches does nothing, and the action object must be non-null because equals is called
        // on it.
        adapter = new MyCategoryAdapter(new ArrayList<>(), item -> {
            CategoryAction actionObject = item.getActionObject();
            if (actionObject.equals(CategoryAction.URL)) {
                goToSite(item.getUrl());
            } else if (actionObject.equals(CategoryAction.FILE)) {
                fileDownload = new SimpleItem(item.getNameFile(), item.getFile());
                // pmanager is assigned further down in onCreate, but this lambda only runs on a
                // tap, after onCreate has finished.
                pmanager.checkWriteStoragePermission();
            } else if (actionObject.equals(CategoryAction.EVENT)) {
                goToEvent(event);
            } else if (actionObject.equals(CategoryAction.SUBCATEGORY)) {
                goToSubCategoriesList(event, item);
            } else if (actionObject.equals(CategoryAction.SECONDARY_EVENT)) {
                goToEvent(item.getSecondaryEvent());
            }
        });

        // Dividers are added only for the top-level list; the adapter is told separately which of
        // the two modes it is in.
        if (category == null) {
            list.addItemDecoration(new SimpleDividerItemDecoration(this));
        }

        adapter.isSubcategory(category != null);
        list.setAdapter(adapter);

        pmanager = new PermissionsManager(this);
        pmanager.setListener(this);

        // Subcategory mode takes the category's subcategory title, top-level mode the event's
        // category title; a null title hides the view rather than leaving it blank.
        if (category != null) {
            if (category.getSubcategoryTitleName() != null) {
                title.setText(category.getSubcategoryTitleName());
            } else {
                title.setVisibility(View.GONE);
            }
            getSubcategories();
        } else {
            if (event.getCategoryTitleName() != null) {
                title.setText(event.getCategoryTitleName());
            } else {
                title.setVisibility(View.GONE);
            }
            getCategories();
        }


        // The launcher icon is shown while loading, on load error, and when the image reference is
        // null.
        Glide.with(banner.getContext()).load(event.getImg())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .fallback(R.mipmap.ic_launcher)
                .into(banner);
    }

    /**
     * Builds a one-line device description from the build brand and model plus the app's phone
     * version string, joined with " | "; it is sent with each rating.
     */
    final String getPhoneVersion() {
        return String.format(Locale.getDefault(), "Brand: %s | Model: %s | Phone: %s", Build.BRAND, Build.MODEL, MyApp.getPhoneVersionNameBuild());
    }

    /**
     * Detaches this activity from the permission helper so no callbacks reach it after
     * destruction; the null check covers the early finish in onCreate, which returns before
     * pmanager is created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pmanager != null) {
            pmanager.setListener(null);
            pmanager = null;
        }
    }

    /**
     * Loads top-level categories for the event. An OK response with an empty list means the event
     * has no categories, so the screen opens the event and closes itself; a null body or non-OK
     * status shows the same error message; a network failure goes to retrofitOnFailureManage with
     * this method as the retry action.
     */
    private void getCategories() {
        showProgressDialog();
        retrofit
                .getCategories(event.getIdString())
                .enqueue(new Callback<ApiModelBase<List<Category>, Void>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiModelBase<List<Category>, Void>> call, @NonNull
                            Response<ApiModelBase<List<Category>, Void>> response) {

                        hideProgressDialog();

                        if (response.body() != null) {
                            if (response.body().isResponseStatusOk()) {
                                List<Category> dataList = response.body().getResults();
                                if (dataList.size() == 0) {
                                    goToEvent(event);
                                    finish();
                                } else {
                                    if (adapter != null) {
                                        adapter.updateList(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                showOnApiCallErrorMessage(R.string.no_categories_to_show);
                            }
                        } else {
                            showOnApiCallErrorMessage(R.string.no_categories_to_show);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiModelBase<List<Category>, Void>> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        retrofitOnFailureManage(t, () -> getCategories());
                    }
                });
    }

    /**
     * Same flow as getCategories, keyed by both the category id and the event id, except that an
     * empty result just leaves the list empty instead of leaving the screen.
     */
    private void getSubcategories() {
        showProgressDialog();
        retrofit
                .getSubCategories(String.valueOf(category.getId()), event.getIdString())
                .enqueue(new Callback<ApiModelBase<List<Category>, Void>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiModelBase<List<Category>, Void>> call, @NonNull
                            Response<ApiModelBase<List<Category>, Void>> response) {

                        hideProgressDialog();
                        if (response.body() != null) {
                            if (response.body().isResponseStatusOk()) {

                                List<Category> dataList = response.body().getResults();
                                if (adapter != null) {
                                    adapter.updateList(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showOnApiCallErrorMessage(R.string.no_categories_to_show);
                            }
                        } else {
                            showOnApiCallErrorMessage(R.string.no_categories_to_show);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiModelBase<List<Category>, Void>> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        retrofitOnFailureManage(t, () -> getSubcategories());
                    }
                });
    }

    /**
     * Only a non-null body with OK status stores the rating time for the event and hides the
     * button, so a failed send leaves the button available; the retry lambda resends the same
     * three arguments.
     */
    final void sendRating(final int value, final String comment, final String phone) {
        showProgressDialog();
        retrofit
                .sendRate(value, comment, phone)
                .enqueue(new Callback<ApiModelBase<Void, Void>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiModelBase<Void, Void>> call, @NonNull Response<ApiModelBase<Void, Void>> response) {
                        hideProgressDialog();
                        if (response.body() != null && response.body().isResponseStatusOk()) {
                            mySharedPreferences.setLastRateNow(event.getId());
                            fab.hide();
                        } else {
                            showOnApiCallErrorMessage(R.string.error_sending_rate);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiModelBase<Void, Void>> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        retrofitOnFailureManage(t, () -> sendRating(value, comment, phone));
                    }
                });
    }

    /**
     * Reached either directly from checkWriteStoragePermission when access is already held, or
     * after the user grants it; downloads the item stored by the last file row tap.
     */
    @Override
    public void onGranted() {
        downloadFile(fileDownload, findViewById(R.id.progressBar));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so PermissionsManager can turn the result into the listener callbacks.
        pmanager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Denial and the request notifications are no-ops here, so a denied request simply leaves the
     * download unstarted.
     */
    @Override
    public void onDenied() {

    }

    @Override
    public void onRequestPermission() {

    }

    @Override
    public void onRequestPermissionRationale() {

    }
}
