/*
 * Replaces both the hundreds and the below-hundred rule, so a hundred count gets its own clip,
 * e.g. "200", instead of "2" "100".
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Spanish numbers: 0 to 29 are one word each (veintiuno), 31 is "30" "and" "1" (treinta y uno),
 * 100 is "100" (cien), 101 is "ciento" "1", 200 is "200" (doscientos)
 */
public class SpainTTSEngine extends TTSEngine
{

    @Override
    protected void addHundreds(List<String> clips, int hundreds, int rest)
    {
        // 101 gives "ciento" then "1"; 100 falls through and gives "100".
        if (hundreds == 1 && rest > 0)
        {
            clips.add("ciento");
        }
        else if (hundreds > 0)
        {
            // The whole hundreds value is one clip, e.g. 250 is "200" then "50".
            add(clips, hundreds * 100);
        }
    }

    @Override
    protected void addBelowHundred(List<String> clips, int number)
    {
        // Below 30 and the round tens are one clip each, e.g. 29 is "29", 40 is "40".
        if (number < 30 || number % 10 == 0)
        {
            add(clips, number);
        }
        else
        {
            // Tens, "and", units, e.g. 31 is "30" "and" "1".
            add(clips, number / 10 * 10);
            clips.add("and");
            add(clips, number % 10);
        }
    }
}
