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
    protected void addNumber(List<String> clips, int number)
    {
        int hundreds = number / 100;
        int rest = number % 100;
        if (hundreds > 0)
        {
            add(clips, hundreds);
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
