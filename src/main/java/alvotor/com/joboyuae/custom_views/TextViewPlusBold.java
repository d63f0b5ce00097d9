package alvotor.com.joboyuae.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewPlusBold extends AppCompatTextView {

    public TextViewPlusBold(Context context) {
        super(context);
        setBold();
    }

    public TextViewPlusBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBold();
    }

    public TextViewPlusBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBold();
    }

    private void setBold() {
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
