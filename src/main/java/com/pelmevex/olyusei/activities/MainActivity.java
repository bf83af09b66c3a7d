/*
 * Entry screen where a user types an event code and a pin. A successful login passes the returned
 * Event to goToCategoriesList, and any other answer shows a fixed error message. When the first
 * slogan is wider than its frame, it scrolls as an endless marquee, with a second copy trailing
 * one text width behind. The screen also shows the build's version name and code.
 */
package com.pelmevex.olyusei.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.olyusei.BaseActivity;
import com.pelmevex.olyusei.BuildConfig;
import com.pelmevex.olyusei.MyApp;
import com.pelmevex.olyusei.R;
import com.pelmevex.olyusei.models.ApiModelBase;
import com.pelmevex.olyusei.models.Event;
import com.pelmevex.olyusei.network.RetrofitInterface;

import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {


    @Inject
    RetrofitInterface retrofit;

    @BindView(R.id.frame_slogan)
    View frameSlogan;

    @BindView(R.id.first_slogan)
    TextView f_slogan;

    @BindView(R.id.second_slogan)
    TextView s_slogan;

    @BindView(R.id.eventCode)
    EditText eventCode;

    @BindView(R.id.eventPin)
    EditText eventPin;

    private ValueAnimator anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MyApp.get(this).getMyComponent().inject(this);

        //Start marquee animation
        int textWidth = Math.round(f_slogan.getPaint().measureText(f_slogan.getText().toString()));
        textWidth = textWidth + 50;
        ViewGroup.LayoutParams paramsFS = f_slogan.getLayoutParams();
        paramsFS.width = textWidth;
        f_slogan.setLayoutParams(paramsFS);
        s_slogan.setLayoutParams(paramsFS);
        // Animates only when the padded text is wider than the frame's measured width; otherwise
        // both slogans stay still.
        if (textWidth > frameSlogan.getMeasuredWidth()){
            // Runs linearly from 1 down to 0 over 9 seconds, then jumps back to 1.
            anim = ValueAnimator.ofFloat(1.0f, 0.0f);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(9000);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    float width = f_slogan.getWidth();
                    // With a 600 px slogan at progress 0.5, the first copy sits at 300 and the
                    // second at -300. At progress 0 they sit at 0 and -600, and at 1 at 600 and 0,
                    // so the restart jump cannot be seen.
                    float translationX = width * progress;
                    f_slogan.setTranslationX(translationX);
                    s_slogan.setTranslationX(translationX - width);
                }
            });
            anim.start();
        }

        //Load version information
        TextView version = findViewById(R.id.version_app_label);
        version.setText(
                String.format
                        (
                                Locale.getDefault(),
                                "v%s b%d",
                                BuildConfig.VERSION_NAME,
                                BuildConfig.VERSION_CODE
                        )
        );

    }

    public void eventConfirmAction(View v){
        String code = eventCode.getText().toString();
        String pin = eventPin.getText().toString();
        // An empty code or pin sends nothing and shows no message.
        if (code.length() > 0 && pin.length() > 0){
            showProgressDialog();
            retrofit.loginEvent(code, pin).enqueue(new Callback<ApiModelBase<Event, Void>>() {
                @Override
                public void onResponse(Call<ApiModelBase<Event, Void>> call, Response<ApiModelBase<Event, Void>> response) {
                    hideProgressDialog();
                    if (response.body() != null){
                        if (response.body().isResponseStatusOk()){
                            Event event = response.body().getResults();
                            goToCategoriesList(event);
                        }else{
                            // A parsed answer with a failed status and a missing body both show
                            // the same message.
                            showOnApiCallErrorMessage("Incorrect pin code or event code");
                        }
                    } else {
                        showOnApiCallErrorMessage("Incorrect pin code or event code");
                    }
                }

                @Override
                public void onFailure(Call<ApiModelBase<Event, Void>> call, Throwable t) {
                    hideProgressDialog();
                    // The retry calls this method again, which rereads both fields, so text edited
                    // in the meantime is sent.
                    retrofitOnFailureManage(t, () -> eventConfirmAction(v));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The marquee repeats forever, so it is stopped with the screen.
        if (anim != null) {
            anim.cancel();
        }
    }
}
