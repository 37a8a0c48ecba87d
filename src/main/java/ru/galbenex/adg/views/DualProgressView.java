/*
 * Shows a message line above two determinate progress bars, one for the current step and one for
 * the whole job, inflated from a layout into this RelativeLayout. Every constructor stores the
 * context and calls init. After that the public setters simply forward to the looked-up children,
 * so callers drive the view only through them.
 */
package ru.galbenex.adg.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.galbenex.adg.R;

public class DualProgressView extends RelativeLayout {
  private Context context;
  private TextView tvMessage;
  private ProgressBar mpbCurrent, mpbTotal;

  public DualProgressView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public DualProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public DualProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public DualProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    init();
  }

  /**
   * Inflates with this view as the parent, so the layout's children attach directly beneath it.
   * Both bars start determinate until a caller switches either one to indeterminate.
   */
  private void init(){
    inflate(context, R.layout.dual_progress_view, this);
    tvMessage = (TextView)findViewById(R.id.tvCurrentProgressMessage);
    mpbCurrent = (ProgressBar)findViewById(R.id.mpbCurrentProgress);
    mpbTotal = (ProgressBar)findViewById(R.id.mpbTotalProgress);
    mpbTotal.setIndeterminate(false);
    mpbCurrent.setIndeterminate(false);
  }

  public void setCurrentIndeterminate(boolean currentIndeterminate){
    mpbCurrent.setIndeterminate(currentIndeterminate);
  }

  /**
   * Max is set before progress because ProgressBar clamps progress to the current max. For
   * example, with the old max at 100, setting 150 of 200 in the other order would be cut to 100.
   */
  public void setCurrentProgress(int currentProgress, int max){
    mpbCurrent.setMax(max);
    mpbCurrent.setProgress(currentProgress);
  }

  public void setMessage(String message){
    tvMessage.setText(message);
  }

  public void setTotalIndeterminate(boolean totalIndeterminate){
    mpbTotal.setIndeterminate(totalIndeterminate);
  }

  public void setTotalProgress(int totalProgress, int max){
    mpbTotal.setMax(max);
    mpbTotal.setProgress(totalProgress);
  }
}
