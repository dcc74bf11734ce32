package com.valvavia.yilewan.gbox.plugin.examine.modle;

/**
 * Reply of the comment list; nothing reads its fields.
 */
public class CommentResponse {
}
