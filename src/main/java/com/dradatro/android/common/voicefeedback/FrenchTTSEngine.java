package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * French numbers: 21 is "20" "and" "1" (vingt et un), 17 is "10" "7" (dix-sept), 75 is "60" "15"
 * (soixante-quinze), 91 is "80" "11" (quatre-vingt-onze)
 */
public class FrenchTTSEngine extends TTSEngine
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
        else if (rest < 20)
        {
            addBelowTwenty(clips, rest);
        }
        else if (rest < 70)
        {
            int units = rest % 10;
            add(clips, rest - units);
            if (units == 1)
            {
                clips.add("and");
            }
            if (units > 0)
            {
                add(clips, units);
            }
        }
        else if (rest < 80)
        {
            add(clips, 60);
            if (rest == 71)
            {
                clips.add("and");
            }
            addBelowTwenty(clips, rest - 60);
        }
        else
        {
            add(clips, 80);
            if (rest > 80)
            {
                addBelowTwenty(clips, rest - 80);
            }
        }
    }

    /**
     * 1 to 16 have their own words, 17 to 19 are "10" and the unit
     */
    private static void addBelowTwenty(List<String> clips, int number)
    {
        if (number <= 16)
        {
            add(clips, number);
        }
        else
        {
            add(clips, 10);
            add(clips, number - 10);
        }
    }
}
