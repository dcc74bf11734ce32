package com.valvavia.yilewan.examine.examine.modle;

/**
 * Reply of the comment list; nothing reads its fields.
 */
public class CommentResponse {
}
