/*
 * Connects EventActivity to its layout. The constructor finds the five views by id, stores them in
 * the screen's fields, and attaches debounced click listeners that call backAction and
 * languageAction. It keeps those two clickable views so unbind can detach their listeners. unbind
 * clears every field it set and may run only once.
 */
package com.pelmevex.olyusei.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.olyusei.R;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  /**
   * Held only so unbind can remove the back button's listener; view7f0900b5 does the same for
   * languageChooser.
   */
  private View view7f090044;

  private View view7f0900b5;

  public EventActivity_ViewBinding(EventActivity target) {
    // Searches the whole window, so setContentView must already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is absent or the view has a different type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer_label, "field 'timer'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'backAction'");
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backAction(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.languageChooser, "method 'languageAction'");
    view7f0900b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.languageAction(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EventActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.description = null;
    target.name = null;
    target.timer = null;
    target.list = null;

    view7f090044.setOnClickListener(null);
    view7f090044 = null;
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
  }
}
