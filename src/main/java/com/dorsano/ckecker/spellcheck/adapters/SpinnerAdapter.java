/*
 * Supplies the supported languages to a spinner, showing each language's name, and maps a chosen
 * name back to its long code.
 */
package com.dorsano.ckecker.spellcheck.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsano.ckecker.spellcheck.R;
import com.dorsano.ckecker.spellcheck.languages.SupportedLanguage;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    List<SupportedLanguage> supportedLanguage;
    Activity activity;
    LayoutInflater inflater;


    public SpinnerAdapter(List<SupportedLanguage> supportedLanguage, Activity activity) {

        this.supportedLanguage = supportedLanguage;
        this.activity = activity;

        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return supportedLanguage.size();
    }

    @Override
    public SupportedLanguage getItem(int position) {
        return supportedLanguage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the list position as the id, so ids follow the order of the list.
        return position;
    }

    /**
     * Returns the long code of the first language whose name equals the given name exactly, or
     * "auto" when none matches. For example, a name absent from the list yields "auto". The name
     * must be non-null, because equals is called on it.
     */
    public String getCode(String name) {
        for (SupportedLanguage supportedLanguage : supportedLanguage) {
            if (name.equals(supportedLanguage.getName())) {
                return supportedLanguage.getLongCode();
            }
        }
        return "auto";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView;
        // Reuses the recycled row when the spinner offers one and inflates spinner_ele only when
        // there is none.
        if (convertView == null) {
            myView = this.inflater.inflate(R.layout.spinner_ele, null);
        } else {
            myView = convertView;
        }

        TextView textView = myView.findViewById(R.id.spinner_language_holder);
        textView.setText(supportedLanguage.get(position).getName());

        return myView;
    }
}
