package app.coroutines;

import lockfree.LinkedNode;

/**
 * A node of an owner's list.
 */
public class VideoCompletionListener extends LinkedNode {
}
