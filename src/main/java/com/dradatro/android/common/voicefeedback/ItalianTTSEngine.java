package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Italian numbers: tens before units, 23 is "20" "3" (ventitré), 200 is "2" "100" (duecento)
 */
public class ItalianTTSEngine extends TTSEngine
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
            add(clips, rest / 10 * 10);
            add(clips, rest % 10);
        }
    }
}
