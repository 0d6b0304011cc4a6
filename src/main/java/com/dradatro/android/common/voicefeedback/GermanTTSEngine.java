package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * German numbers: units before tens, 21 is "ein" "and" "20" (einundzwanzig), 200 is "2" "100"
 */
public class GermanTTSEngine extends TTSEngine
{

    @Override
    protected void addNumber(List<String> clips, int number)
    {
        int hundreds = number / 100;
        int rest = number % 100;
        if (hundreds > 1)
        {
            add(clips, hundreds);
        }
        if (hundreds > 0)
        {
            clips.add("100");
        }
        if (rest == 0)
        {
            if (hundreds == 0)
            {
                add(clips, 0);
            }
        }
        else if (rest <= 20 || rest % 10 == 0)
        {
            add(clips, rest);
        }
        else
        {
            int units = rest % 10;
            // "eins" loses its s before "und"
            clips.add(units == 1 ? "ein" : String.valueOf(units));
            clips.add("and");
            add(clips, rest - units);
        }
    }
}
