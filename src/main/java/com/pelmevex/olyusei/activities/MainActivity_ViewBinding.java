/*
 * Looks up MainActivity's five views by id, in the given root or in the window's decor view, and
 * stores them in the screen's fields. unbind clears the same fields and refuses a second call. No
 * click listeners are attached here.
 */
package com.pelmevex.olyusei.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.olyusei.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // frameSlogan is taken as a plain View with no type check. The others must match their
    // declared types, or binding throws.
    target.frameSlogan = Utils.findRequiredView(source, R.id.frame_slogan, "field 'frameSlogan'");
    target.f_slogan = Utils.findRequiredViewAsType(source, R.id.first_slogan, "field 'f_slogan'", TextView.class);
    target.s_slogan = Utils.findRequiredViewAsType(source, R.id.second_slogan, "field 's_slogan'", TextView.class);
    target.eventCode = Utils.findRequiredViewAsType(source, R.id.eventCode, "field 'eventCode'", EditText.class);
    target.eventPin = Utils.findRequiredViewAsType(source, R.id.eventPin, "field 'eventPin'", EditText.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameSlogan = null;
    target.f_slogan = null;
    target.s_slogan = null;
    target.eventCode = null;
    target.eventPin = null;
  }
}
