/*
 * A shared click handler whose action code, fixed at construction, decides both how the stored
 * target is cast and what the click does. Each code must be paired with a target of the matching
 * type, or the cast throws ClassCastException. The codes open a web page from the about screen, go
 * back from the list screen, show the protocol popup on the main screen, close the privacy screen,
 * share the store page from settings and confirm the switch-mode dialog. Any other code acts on a
 * rating. The popup is built once, kept in the main model and reused on later clicks.
 */
package listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvono.bts.R;
import com.torvono.bts.ui.AboutActivity;
import com.torvono.bts.ui.ListActivity;
import com.torvono.bts.ui.MainActivity;
import com.torvono.bts.ui.PrivacyActivity;
import com.torvono.bts.ui.SettingActivity;
import com.torvono.bts.viewmodel.MainModel;

import app.dialog.RateDialog;
import app.dialog.SwitchModeDialog;

import databinding.DialogRateBinding;
import databinding.PopupBinding;

import popup.AutoCheckListener;
import popup.IkeV2CheckListener;
import popup.ModelCheckListener;
import popup.PopupDismissListener;
import popup.TcpCheckListener;

import views.ViewFinder;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 5 have their own cases, and any other value falls
     * to the rating branch.
     */
    public final int action;

    /**
     * The untyped owner of the clicked view, which onClick casts to the type its action needs.
     */
    public final Object target;

    public ActivityClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Sends an ACTION_VIEW intent, so the system picks an app that can open the web
                // address.
                intent.setData(Uri.parse("https://www.appsite.example/service"));
                aboutActivity.startActivity(intent);
                return;
            case 1:
                ListActivity listActivity = (ListActivity) this.target;
                listActivity.onBackPressed();
                return;
            case 2:
                MainActivity context = (MainActivity) this.target;
                // The model keeps the popup between clicks, and bgBottom later serves as both the
                // anchor view and the height reference for placing it.
                MainModel mainModel = context.model;
                View bgBottom = context.getBinding().bgBottom;
                popupSetup:
                if (mainModel.getPopupWindow() == null) {
                    PopupWindow popupWindow = new PopupWindow(view.getContext());
                    View mView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_model, null, false);
                    // missingId is set to each view's ID just before that view is looked up, so
                    // when a lookup returns null it names the view that was not found.
                    int missingId = R.id.auto;
                    CheckBox auto = (CheckBox) ViewFinder.findChildViewById(mView, R.id.auto);
                    if (auto != null) {
                        missingId = R.id.ikev2;
                        CheckBox ikev2 = (CheckBox) ViewFinder.findChildViewById(mView, R.id.ikev2);
                        if (ikev2 != null) {
                            missingId = R.id.image;
                            ImageView image = (ImageView) ViewFinder.findChildViewById(mView, R.id.image);
                            if (image != null) {
                                missingId = R.id.line;
                                View line = ViewFinder.findChildViewById(mView, R.id.line);
                                if (line != null) {
                                    missingId = R.id.model;
                                    TextView model = (TextView) ViewFinder.findChildViewById(mView, R.id.model);
                                    if (model != null) {
                                        missingId = R.id.tcp;
                                        CheckBox tcp = (CheckBox) ViewFinder.findChildViewById(mView, R.id.tcp);
                                        if (tcp != null) {
                                            missingId = R.id.txt1;
                                            TextView txt1 = (TextView) ViewFinder.findChildViewById(mView, R.id.txt1);
                                            if (txt1 != null) {
                                                missingId = R.id.txt2;
                                                TextView txt2 = (TextView) ViewFinder.findChildViewById(mView, R.id.txt2);
                                                if (txt2 != null) {
                                                    missingId = R.id.txt3;
                                                    TextView txt3 = (TextView) ViewFinder.findChildViewById(mView, R.id.txt3);
                                                    if (txt3 != null) {
                                                        missingId = R.id.txt4;
                                                        TextView txt4 = (TextView) ViewFinder.findChildViewById(mView, R.id.txt4);
                                                        if (txt4 != null) {
                                                            missingId = R.id.udp;
                                                            CheckBox udp = (CheckBox) ViewFinder.findChildViewById(mView, R.id.udp);
                                                            if (udp != null) {
                                                                PopupBinding binding = new PopupBinding((ConstraintLayout) mView, auto, ikev2, image, line, model, tcp, txt1, txt2, txt3, txt4, udp);
                                                                udp.setOnClickListener(new ModelCheckListener(mainModel, binding));
                                                                tcp.setOnClickListener(new TcpCheckListener(mainModel, binding));
                                                                ikev2.setOnClickListener(new IkeV2CheckListener(mainModel, binding));
                                                                auto.setOnClickListener(new AutoCheckListener(mainModel, binding));
                                                                popupWindow.setOnDismissListener(new PopupDismissListener(context));
                                                                // Focusable plus outside-touchable lets a tap
                                                                // outside the popup close it, which fires the
                                                                // dismiss listener set above.
                                                                popupWindow.setTouchable(true);
                                                                popupWindow.setFocusable(true);
                                                                popupWindow.setContentView(mView);
                                                                // The background is fully transparent, and the width
                                                                // matches the clicked view.
                                                                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                popupWindow.setWidth(view.getWidth());
                                                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                popupWindow.setOutsideTouchable(true);
                                                                // Storing the popup in the model is what makes later
                                                                // clicks skip this block. The break then jumps past
                                                                // the throw below.
                                                                mainModel.setPopupWindow(popupWindow);
                                                                break popupSetup;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null. The message carries the resource
                    // name of the missing view, as tracked by missingId.
                    String resourceName = mView.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                WindowManager windowManager = context.getWindowManager();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                // For example, a real height of 2400 px against a usable height of 2352 px leaves
                // 48, so hasNavigationBar becomes true. A difference in either height or width is
                // enough.
                DisplayMetrics realMetrics = new DisplayMetrics();
                defaultDisplay.getRealMetrics(realMetrics);
                int realHeight = realMetrics.heightPixels;
                int realWidth = realMetrics.widthPixels;
                DisplayMetrics usableMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(usableMetrics);
                // A navigation bar is shown when the real display is larger than the usable area
                boolean hasNavigationBar = realHeight - usableMetrics.heightPixels > 0 || realWidth - usableMetrics.widthPixels > 0;
                int navigationBarHeight = 0;
                if (hasNavigationBar) {
                    Resources resources = context.getResources();
                    // getIdentifier returns 0 when the system defines no such dimension. The guard
                    // then keeps the height at 0, and the popup is placed without that extra
                    // offset.
                    int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (identifier > 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(identifier);
                    }
                }
                // Lowering the window alpha to 0.5 makes the activity half transparent behind the
                // popup.
                WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
                attributes.alpha = 0.5f;
                context.getWindow().setAttributes(attributes);
                PopupWindow popupWindow = mainModel.getPopupWindow();
                // Reads the popup back from the model instead of using the local one built above,
                // so the first click and later clicks take the same path.
                if (popupWindow == null) {
                    return;
                }
                // With BOTTOM gravity, y is the distance up from the screen's bottom edge. For
                // example, a bgBottom 600 px high, a view bottom at 500 and a 48 px bar give y =
                // 148.
                popupWindow.showAtLocation(bgBottom, Gravity.BOTTOM, 0, bgBottom.getHeight() - view.getBottom() + navigationBarHeight);
                return;
            case 3:
                PrivacyActivity privacyActivity = (PrivacyActivity) this.target;
                privacyActivity.finish();
                return;
            case 4:
                SettingActivity settingActivity = (SettingActivity) this.target;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the store page address built from this app's package name, so
                // it follows whatever package the app is installed under.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + settingActivity.getPackageName());
                shareIntent.setType("text/plain");
                // createChooser makes the system picker appear each time instead of using a
                // remembered default app.
                settingActivity.startActivity(Intent.createChooser(shareIntent, "Share With Friends"));
                return;
            case 5:
                SwitchModeDialog switchModeDialog = (SwitchModeDialog) this.target;
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                switchModeDialog.callback.onConfirm();
                switchModeDialog.dismiss();
                return;
            default:
                RateDialog rateDialog = (RateDialog) this.target;
                Intent rateIntent = new Intent();
                String uri = "mailto:test@test.com";
                // Ratings strictly above 3.0 open the app's store page with ACTION_VIEW. Ratings
                // of 3.0 and below keep the mail URI and use ACTION_SENDTO, which opens an email
                // app. For example, 3.5 opens the store page, while exactly 3.0 starts an email.
                if (((DialogRateBinding) rateDialog.getBinding()).rating.getRating() > 3.0f) {
                    rateIntent.setAction(Intent.ACTION_VIEW);
                    uri = "https://play.google.com/store/apps/details?id=" + rateDialog.getContext().getPackageName();
                } else {
                    rateIntent.setAction(Intent.ACTION_SENDTO);
                }
                rateIntent.setData(Uri.parse(uri));
                rateDialog.getContext().startActivity(rateIntent);
                // The dialog is dismissed only after startActivity returns. If no app can handle
                // the intent, startActivity throws and the dialog stays open.
                rateDialog.dismiss();
                return;
        }
    }
}
