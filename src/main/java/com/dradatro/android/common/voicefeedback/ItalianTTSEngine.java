package com.dradatro.android.common.voicefeedback;

/**
 * Italian numbers: tens before units, 23 is "20" "3" (ventitré), 200 is "2" "100" (duecento)
 */
public class ItalianTTSEngine extends TTSEngine
{
}
