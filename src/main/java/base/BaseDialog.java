/*
 * Gives dialogs a window without a title, whose content comes from a subclass's view binding.
 * onCreate requests that window feature, builds the binding, sets its root as the content and then
 * calls initViews, so subclasses can use the views there.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.viewbinding.ViewBinding;

/**
 * Dialog whose content is the binding made by createBinding; initViews runs once it is set.
 */
public abstract class BaseDialog extends Dialog {

    private ViewBinding binding;

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract ViewBinding createBinding();

    public abstract void initViews();

    // Null until the dialog is first shown, since the binding is made in onCreate.
    public ViewBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the framework throws, which is
        // why it comes before the binding is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = createBinding();
        setContentView(binding.getRoot());
        initViews();
    }
}
