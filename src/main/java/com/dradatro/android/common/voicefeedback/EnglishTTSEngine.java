/*
 * Changes two things from the base: a lone female one uses the ordinary "1" clip, and one hundred
 * is said as "1" "100".
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * English numbers: 123 is "1" "100" "20" "3"
 */
public class EnglishTTSEngine extends TTSEngine
{

    @Override
    protected String femaleOne()
    {
        return "1";
    }

    @Override
    protected void addHundreds(List<String> clips, int hundreds, int rest)
    {
        // E.g. 123 gives "1" "100" "20" "3" and 100 gives "1" "100"; the base would give just
        // "100" for both hundreds.
        if (hundreds > 0)
        {
            add(clips, hundreds);
            clips.add("100");
        }
    }
}
