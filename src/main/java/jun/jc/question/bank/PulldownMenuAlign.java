/*
 * Four alignment constants: text bottom, top, left and right.
 */
package jun.jc.question.bank;

public enum PulldownMenuAlign {
    TEXT_BOTTOM,
    TEXT_TOP,
    TEXT_LEFT,
    TEXT_RIGHT,
}
