/*
 * Compound view that shows an order note next to a close icon. Both constructors inflate
 * view_append_note into this layout and keep the note text and icon views; setNoteText writes the
 * note, and click listeners go to the icon.
 */
package com.milanix.paotui.shopclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milanix.paotui.shopclient.R;

public class AppendOrderNoteView extends LinearLayout {
    TextView noteText;
    View closeIcon;

    public AppendOrderNoteView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View  view = LayoutInflater.from(context).inflate(R.layout.view_append_note,this);
        noteText = view.findViewById(R.id.note_text);
        closeIcon = view.findViewById(R.id.close_icon);
    }

    public void setNoteText(String note) {
        noteText.setText(note);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (closeIcon!=null){
            closeIcon.setOnClickListener(l);
        }
    }

    public AppendOrderNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
