package taurus;

import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult;

/**
 * Hears the evaluation results the oral service pushes.
 */
public interface OralTranslateListener {

    default void onTranslate(OralEvaluationResult result) {
    }
}
