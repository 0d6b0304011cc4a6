/*
 * Replaces only the below-hundred rule, so hundreds follow the base, e.g. 121 is "100" "ein" "and"
 * "20".
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * German numbers: units before tens, 21 is "ein" "and" "20" (einundzwanzig), 200 is "2" "100"
 */
public class GermanTTSEngine extends TTSEngine
{

    @Override
    protected void addBelowHundred(List<String> clips, int number)
    {
        // Up to 20 and the round tens are one clip each.
        if (number <= 20 || number % 10 == 0)
        {
            add(clips, number);
        }
        else
        {
            // The unit comes first, e.g. 35 is "5" "and" "30".
            int units = number % 10;
            // "eins" loses its s before "und"
            clips.add(units == 1 ? "ein" : String.valueOf(units));
            clips.add("and");
            add(clips, number - units);
        }
    }
}
