/*
 * Offers three text scales for the question screens and pre-checks the one saved in preferences.
 * On a change it saves the old and new scales, posts a TextSizeEvent on the default EventBus and
 * closes.
 */
package com.valrelia.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrelia.R;
import com.valrelia.event.TextSizeEvent;
import com.valrelia.utlis.SharedPrefUtil;

import de.greenrobot.event.EventBus;

/**
 * 做题字体大小：选中后记下原比例（topic_provious_size）与新比例（topic_current_size），发 TextSizeEvent
 */
public class TypeFaceTDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
    /**
     * Order must match the radio buttons in rg_size: child i maps to SIZES[i].
     */
    private static final float[] SIZES = {0.8f, 1f, 1.2f};

    public TypeFaceTDialog(Context context) {
        super(context, R.style.SelectPhotoDialogTheme);
        setContentView(R.layout.dialog_type_face);
        RadioGroup rgSize = (RadioGroup) findViewById(R.id.rg_size);
        // Defaults to 1f, so with nothing saved the middle button is checked; a saved 1.2f checks
        // the third.
        float current = SharedPrefUtil.getInstance().getFloat("topic_current_size", 1f);
        // A saved value equal to no entry of SIZES leaves every button unchecked.
        for (int i = 0; i < SIZES.length; i++) {
            ((RadioButton) rgSize.getChildAt(i)).setChecked(SIZES[i] == current);
        }
        // Attached after the pre-check, so setting the initial state does not run onCheckedChanged
        // or save anything.
        rgSize.setOnCheckedChangeListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance();
        // The old scale is copied first, from the still-unchanged current value; swapping the two
        // writes would store the new value twice.
        prefs.putFloat("topic_provious_size", prefs.getFloat("topic_current_size", 1f));
        // Example: checking the first button gives index 0, so 0.8f becomes the current size.
        prefs.putFloat("topic_current_size", SIZES[group.indexOfChild(group.findViewById(checkedId))]);
        EventBus.getDefault().post(new TextSizeEvent());
        dismiss();
    }
}
