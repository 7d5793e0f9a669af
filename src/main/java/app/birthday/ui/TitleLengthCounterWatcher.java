/*
 * Updates a counter view with the title's length out of 30, padded to two digits.
 */
package app.birthday.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class TitleLengthCounterWatcher implements TextWatcher {
    public final TextView counterView;
    public final EditText editText;

    public TitleLengthCounterWatcher(EditText editText, TextView textView) {
        this.editText = editText;
        this.counterView = textView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is read from editText, not from charSequence. For example, 12 characters show
        // "12/30", and 7 show "07/30" from the branch below.
        if (this.editText.getText().length() >= 10) {
            this.counterView.setText(this.editText.getText().length() + "/30");
            return;
        }
        // A length from 0 to 9 gets a leading zero, so an empty field shows "00/30".
        this.counterView.setText("0" + this.editText.getText().length() + "/30");
    }
}
