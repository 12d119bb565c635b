/*
 * Observes the connection state and redraws the main screen for each case. Connecting refreshes
 * the shown server name and flag from the best item. Connected opens an ad when the activity is
 * resumed. Failure opens the failure screen when the activity is resumed and then, like a
 * disconnect, shows the disconnected state.
 */
package listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Observer;

import com.eldeza.vpncore.base.VPN;
import com.torvono.bts.ads.AdsTool;
import com.torvono.bts.app.IApp;
import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.code.utils.ListUtil;
import com.torvono.bts.ui.FailedActivity;
import com.torvono.bts.ui.MainActivity;

import java.io.InputStream;
import java.util.Objects;

public final class VpnStateListener implements Observer<VPN.VPNState> {

    public final MainActivity activity;

    public VpnStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(VPN.VPNState state) {
        MainActivity mainActivity = this.activity;
        // A null state maps to -1 and is ignored, as is any state not listed here.
        int stateIndex = -1;
        if (state != null) {
            switch (state) {
                case CONNECTED: stateIndex = 1; break;
                case CONNECTING: stateIndex = 2; break;
                case NOT_CONNECTED: case DISCONNECTING: stateIndex = 3; break;
                case CONNECT_FAIL: stateIndex = 4; break;
            }
        }
        if (stateIndex != 1) {
            if (stateIndex != 2) {
                if (stateIndex != 3) {
                    // Only the fail case gets past this check, and it then falls through to the
                    // disconnect update below.
                    if (stateIndex != 4) {
                        return;
                    }
                    if (mainActivity.resumed) {
                        mainActivity.openActivity(FailedActivity.class);
                    }
                }
                mainActivity.updateState("Disconnect", 0.0f, 0.0f, 0);
                return;
            }
            ItemBean itemBest = ListUtil.INSTANCE.getBestItem();
            // The name and flag are replaced only when the shown name differs from the best item's
            // short name, so repeated connecting updates skip reloading the image.
            if (itemBest != null && !Objects.equals(mainActivity.getBinding().change.name.getText().toString(), itemBest.getNameSort())) {
                mainActivity.getBinding().change.name.setText(itemBest.getNameSort());
                String country = itemBest.getCountry();
                Bitmap bitmap;
                try {
                    // The flag is an asset named after the item's country value. Any failure
                    // opening or decoding it leaves the bitmap null, and the previous image stays
                    // on screen.
                    InputStream input = IApp.getApp().getAssets().open("flag/" + country + ".png");
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (Exception unused) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    mainActivity.getBinding().change.image.setImageBitmap(bitmap);
                }
            }
            mainActivity.updateState("Connecting", 15.0f, 105.0f, -1);
            return;
        }
        // The ad, like the failure screen above, is gated on resumed, so neither starts while the
        // activity is not resumed; the state text still updates.
        if (mainActivity.resumed) {
            AdsTool.instance.openAd("finish", mainActivity);
        }
        mainActivity.updateState("Connected", 108.0f, 144.0f, 0);
    }
}
