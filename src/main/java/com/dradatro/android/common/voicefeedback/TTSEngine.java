/*
 * The public entry rounds and clamps the number, then chooses digits, the female one or the word
 * path. The word path splits into hundreds and rest and calls addHundreds and addBelowHundred,
 * which the language subclasses override to change word order and joining words while sharing add.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.ArrayList;
import java.util.List;

import shared.NumberOptions;

/**
 * Turns a number into the names of the clips that speak it in one language. Clips are named by
 * their numerals: "0".."20", the tens "30".."90" and "100" (the word for hundred), plus "and" (the
 * language's word for and), "1f" (the female one) and a few words of a language's own.
 */
public abstract class TTSEngine
{

    /**
     * Grammatical gender of what is counted
     */
    public enum Gender
    {
        object, female, male
    }

    /**
     * What the spoken number counts
     */
    public enum VoiceUsage
    {
        SECONDS
    }

    /**
     * @param number the number, spoken rounded to a whole number; negative numbers are spoken as 0
     * @param gender gender of what is counted; a lone one takes it
     * @param decimals digits after the point; only whole numbers are spoken
     * @param usage what the number counts
     * @param options how to speak it
     * @return the clip names, in speaking order; numbers above 999 are spoken digit by digit
     */
    public List<String> createNumberCommand(double number, Gender gender, int decimals, VoiceUsage usage,
            NumberOptions options)
    {
        List<String> clips = new ArrayList<String>();
        // Math.round gives a long; max clamps negatives to 0, e.g. -3.4 gives 0 and 2.5 gives 3.
        long value = Math.max(0, Math.round(number));
        if (value > 999)
        {
            // E.g. 1205 gives "1" "2" "0" "5".
            for (char digit : String.valueOf(value).toCharArray())
            {
                clips.add(String.valueOf(digit));
            }
        }
        else if (value == 1 && gender == Gender.female)
        {
            // Only a lone one takes the gender; 21 or 101 still go through addNumber.
            clips.add(femaleOne());
        }
        else
        {
            // The cast is safe here since value is at most 999.
            addNumber(clips, (int) value);
        }
        return clips;
    }

    /**
     * @return the clip of the lone one said of a female noun
     */
    protected String femaleOne()
    {
        return "1f";
    }

    /**
     * Adds the clips that speak number, 0 to 999: the hundreds, then the rest (0 only alone)
     */
    protected void addNumber(List<String> clips, int number)
    {
        // E.g. 123 gives hundreds 1 and rest 23.
        int hundreds = number / 100;
        int rest = number % 100;
        addHundreds(clips, hundreds, rest);
        // The rest is spoken when non-zero, or when there are no hundreds, so 0 yields "0" while
        // 100 yields only the hundreds.
        if (rest > 0 || hundreds == 0)
        {
            addBelowHundred(clips, rest);
        }
    }

    /**
     * Adds the hundreds: "100" alone for one hundred, the count before it for more
     */
    protected void addHundreds(List<String> clips, int hundreds, int rest)
    {
        // The count comes before "100" only from two hundred up, e.g. 123 is "100" "20" "3" and
        // 200 is "2" "100".
        if (hundreds > 1)
        {
            add(clips, hundreds);
        }
        if (hundreds > 0)
        {
            clips.add("100");
        }
    }

    /**
     * Adds 0 to 99: up to 20 and the round tens have a word each, the others are tens then units
     */
    protected void addBelowHundred(List<String> clips, int number)
    {
        // E.g. 15 is "15", 40 is "40", 47 is "40" "7".
        if (number <= 20 || number % 10 == 0)
        {
            add(clips, number);
        }
        else
        {
            add(clips, number / 10 * 10);
            add(clips, number % 10);
        }
    }

    /**
     * A clip name is the numeral's decimal text, e.g. 40 gives "40".
     */
    protected static void add(List<String> clips, int numeral)
    {
        clips.add(String.valueOf(numeral));
    }
}
