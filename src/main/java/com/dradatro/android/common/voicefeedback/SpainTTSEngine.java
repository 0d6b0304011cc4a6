package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Spanish numbers: 0 to 29 are one word each (veintiuno), 31 is "30" "and" "1" (treinta y uno),
 * 100 is "100" (cien), 101 is "ciento" "1", 200 is "200" (doscientos)
 */
public class SpainTTSEngine extends TTSEngine
{

    @Override
    protected void addNumber(List<String> clips, int number)
    {
        int hundreds = number / 100;
        int rest = number % 100;
        if (number == 100)
        {
            add(clips, 100);
            return;
        }
        if (hundreds == 1)
        {
            clips.add("ciento");
        }
        else if (hundreds > 1)
        {
            add(clips, hundreds * 100);
        }
        if (rest == 0)
        {
            if (hundreds == 0)
            {
                add(clips, 0);
            }
        }
        else if (rest < 30 || rest % 10 == 0)
        {
            add(clips, rest);
        }
        else
        {
            add(clips, rest / 10 * 10);
            clips.add("and");
            add(clips, rest % 10);
        }
    }
}
