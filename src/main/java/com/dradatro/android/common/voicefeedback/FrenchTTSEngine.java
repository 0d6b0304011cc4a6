/*
 * Replaces only the below-hundred rule, so hundreds follow the base, e.g. 200 is "2" "100".
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * French numbers: 21 is "20" "and" "1" (vingt et un), 17 is "10" "7" (dix-sept), 75 is "60" "15"
 * (soixante-quinze), 91 is "80" "11" (quatre-vingt-onze)
 */
public class FrenchTTSEngine extends TTSEngine
{

    @Override
    protected void addBelowHundred(List<String> clips, int number)
    {
        // 0 to 19 go through addBelowTwenty, so 17 becomes "10" "7".
        if (number < 20)
        {
            addBelowTwenty(clips, number);
        }
        else if (number < 70)
        {
            // 20 to 69: the round ten, "and" only for a unit of 1, then the unit, e.g. 21 is "20"
            // "and" "1", 45 is "40" "5", 30 is "30".
            int units = number % 10;
            add(clips, number - units);
            if (units == 1)
            {
                clips.add("and");
            }
            if (units > 0)
            {
                add(clips, units);
            }
        }
        else if (number < 80)
        {
            // 70 to 79 are 60 plus 10 to 19, e.g. 75 is "60" "15", 71 is "60" "and" "11", 77 is
            // "60" "10" "7".
            add(clips, 60);
            if (number == 71)
            {
                clips.add("and");
            }
            addBelowTwenty(clips, number - 60);
        }
        else
        {
            // 80 to 99 are 80 plus 1 to 19 with no "and", e.g. 91 is "80" "11", 97 is "80" "10"
            // "7", 80 alone is "80".
            add(clips, 80);
            if (number > 80)
            {
                addBelowTwenty(clips, number - 80);
            }
        }
    }

    /**
     * 0 to 16 have their own words, 17 to 19 are "10" and the unit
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
