package com.valvavia.yilewan.examine.examine.modle;

/**
 * A banner item of the news feed; nothing reads its fields.
 */
public class ExamineFlash {
}
