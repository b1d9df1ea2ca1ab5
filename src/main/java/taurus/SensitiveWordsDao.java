/*
 * Storage contract for SensitiveWordsModel entries looked up by word, with insert, update and
 * clearing.
 */
package taurus;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

public interface SensitiveWordsDao {

    void clear();

    int update(SensitiveWordsModel sensitiveWordsModel);

    SensitiveWordsModel findByWord(String word);

    int insert(SensitiveWordsModel sensitiveWordsModel);

}
