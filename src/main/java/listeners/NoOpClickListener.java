/*
 * One shared instance serves every caller, because a listener with no state needs no separate
 * copies.
 */
package listeners;

import android.view.View;

/**
 * A shared listener that does nothing on click.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
