/*
 * Builds the question-type picker screen in code and returns the chosen type to the caller. init
 * must run before confirm, because it creates the vertical layout holding the view's app bar and a
 * single-choice ListView over TYPES, and it stores that list in typeList for confirm to read.
 * confirm turns the checked row into result extras and finishes the activity. When no row is
 * checked, it shows a toast and leaves the screen open.
 */
package com.feedback.question.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.milanix.paotui.shopclient.R;

/**
 * The question-type picker: a single-choice list of the types; confirm returns the chosen one
 * ("QuestionType", "QuestionTypeName") with RESULT_OK.
 */
public class ScreenFeedbackQuestionProvider {
    /**
     * Row order sets the type numbers sent back: index 0 returns QuestionType 1 and index 3
     * returns 4, so reordering this array changes what callers receive.
     */
    public static final String[] TYPES = {"功能异常", "页面显示问题", "订单问题", "其他问题"};

    private final Activity activity;
    private final QuestionActivityView view;
    private ListView typeList;

    public ScreenFeedbackQuestionProvider(Activity activity, QuestionActivityView view) {
        this.activity = activity;
        this.view = view;
    }

    public void init() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(view.getAppBar());
        typeList = new ListView(activity);
        typeList.setId(R.id.question_type_list);
        typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, TYPES));
        content.addView(typeList);
        activity.setContentView(content);
    }

    public void confirm() {
        // In single-choice mode this stays INVALID_POSITION until the user checks a row.
        int chosen = typeList.getCheckedItemPosition();
        if (chosen == ListView.INVALID_POSITION) {
            Toast.makeText(activity, "请选择问题类型", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        // Types are numbered from 1, so checking the second row (页面显示问题) sends 2 together with
        // that text.
        result.putExtra("QuestionType", chosen + 1);
        result.putExtra("QuestionTypeName", TYPES[chosen]);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
