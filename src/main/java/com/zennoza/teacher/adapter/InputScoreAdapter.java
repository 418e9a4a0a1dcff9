/*
 * Lists pupils with a 1-based index, avatar, name and a score field, and writes accepted scores
 * back into each ReportPupilInfo. Each bind detaches the holder's previous watcher, then loads the
 * stored score into the field. It then attaches a new ScoreTextWatcher for this pupil, so a holder
 * has one watcher at a time. The watcher parses the text and rounds it to one decimal place. It
 * stores the result or shows an error on the TextInputLayout, checking against maxScore, which is
 * 150 unless narrowScoreLimit lowered it to 100.
 */
package com.zennoza.teacher.adapter;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class InputScoreAdapter
        extends
        RecyclerView.Adapter<InputScoreAdapter.InputScoreHolder> {
    /**
     * Read by every watcher on each edit, so narrowScoreLimit also affects rows already bound.
     */
    private int maxScore = 150;
    private List<ReportPupilInfo> pupils;
    /**
     * Holds display options for the avatar load, not a loader; the loader is
     * ImageLoader.getInstance().
     */
    private DisplayImageOptions imageLoader;

    public InputScoreAdapter(List<ReportPupilInfo> pupils) {
        this.pupils = pupils;
        imageLoader = DisplayImageOptions.createSimple();
    }

    /**
     * One way only; nothing here raises the limit back to 150.
     */
    public void narrowScoreLimit() {
        maxScore = 100;
    }

    @Override
    public int getItemCount() {
        return pupils == null ? 0 : pupils.size();
    }

    @Override
    public void onBindViewHolder(InputScoreHolder holder, int location) {
        ReportPupilInfo item = pupils.get(location);
        holder.index.setText(String.valueOf(location + 1));
        holder.name.setText(item.getPupilName());
        // Detaching first matters. Without it, setText below would fire the watcher of the pupil
        // this holder showed before and overwrite that pupil's score.
        if (holder.watcher != null) {
            holder.editText.removeTextChangedListener(holder.watcher);
        }
        // Only positive scores are filled in; a score of 0 or less clears the field.
        if (item.getScore() > 0) {
            holder.editText.setText(String.valueOf(item.getScore()));
        } else {
            holder.editText.setText("");
        }
        // Example: "42" is all digits and becomes FILE_DOWNLOAD + "?file_id=42". A non-digit value
        // becomes COVER_DOWNLOAD_ADDRESS plus FileUtils.getFileName of it. Null or empty passes ""
        // to the loader.
        String url = item.getPupilHeaderPic();
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isDigitsOnly(url)) {
                url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + url;
            } else {
                url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
                        + FileUtils.getFileName(url);
            }
        } else {
            url = "";
        }

        ImageLoader.getInstance().displayImage(url,holder.header,
                imageLoader);

        // Attached only after the field is filled, so loading the stored score does not feed back
        // into setScore.
        holder.watcher = new ScoreTextWatcher(holder.inputLayout, item);
        holder.editText.addTextChangedListener(holder.watcher);
    }

    @Override
    public InputScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_score, parent, false);
        return new InputScoreHolder(view);
    }

    private final class ScoreTextWatcher implements TextWatcher {
        TextInputLayout inputLayout;
        ReportPupilInfo pupil;
        DecimalFormat format;

        public ScoreTextWatcher(TextInputLayout layout, ReportPupilInfo pupil) {
            inputLayout = layout;
            this.pupil = pupil;
            // Locale.US symbols keep the decimal separator a dot, so the formatted text parses
            // back with Float.parseFloat on any device locale. "#.0" keeps one decimal digit, e.g.
            // 89.96 formats to "90.0".
            format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
            // Clearing the field stores 0, which a later bind shows as an empty field again.
            if (!TextUtils.isEmpty(text)) {
                try {
                    String score = text.toString();
                    float value = Float.parseFloat(score);
                    value = Float.parseFloat(format.format(value));
                    // The small tolerance absorbs float error at the bound. With maxScore 100,
                    // 100.04 rounds to 100.0 and is accepted, while 100.06 rounds to 100.1 and
                    // shows the error.
                    if (value > maxScore + 0.0001) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError(inputLayout.getContext().getString(
                                R.string.score_most_100));
                    } else if (value < 0) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError(inputLayout.getContext().getString(
                                R.string.score_less_0));
                    } else {
                        // Out-of-range input never reaches setScore, so the pupil keeps its last
                        // accepted value.
                        pupil.setScore(value);
                        inputLayout.setErrorEnabled(false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    inputLayout.setErrorEnabled(false);
                }
            } else {
                pupil.setScore(0);
                inputLayout.setErrorEnabled(false);
            }
        }

    }

    public class InputScoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.index)
        TextView index;
        @BindView(R.id.header)
        CircleImageView header;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.text_input_layout)
        TextInputLayout inputLayout;
        @BindView(R.id.edit_text)
        EditText editText;
        /**
         * Kept so the next onBindViewHolder can detach it before changing the text.
         */
        TextWatcher watcher;

        public InputScoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
