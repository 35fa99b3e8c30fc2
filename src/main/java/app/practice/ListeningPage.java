package app.practice;

import android.app.Activity;

import app.util.ResourceStrings;

/*
   Stage 5: the list test's questions, heard and not shown; the learner picks the meaning.
*/
public class ListeningPage extends ListTestStage {

    public ListeningPage(Activity activity, String[] words) {
        super(activity, words);
        stageId = 5;
        stageName = ResourceStrings.getString(context, "listening");
        // The question is hidden, so the word is only heard.
        questionView.setIsQuestionVisible(false);
    }
}
