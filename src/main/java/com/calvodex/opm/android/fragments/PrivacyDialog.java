package com.calvodex.opm.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.calvodex.opm.R;

/**
 * The review and close buttons report only to the Callback set through setCallback; nothing in
 * this class dismisses the dialog.
 */
public class PrivacyDialog extends DialogFragment{
    Button review_Action;
    ImageView imageView;

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public PrivacyDialog() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.customized_user_content, container, false);

        review_Action = rootView.findViewById(R.id.review_action);
        imageView = rootView.findViewById(R.id.privacy_close);
        review_Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback, the review tap does nothing.
                if (callback != null) {
                    callback.onCustomize();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
            }
        });

        // The close icon is hidden, so the review action is the only button shown.
        imageView.setVisibility(View.GONE);

        return rootView;
    }

    public interface Callback {
        void onCustomize();
        void onCancel();
    }


}
