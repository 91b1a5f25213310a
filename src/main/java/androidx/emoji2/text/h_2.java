package androidx.emoji2.text;

/** An EmojiCompat load state merged into the app; it may own a status. */
public final class h_2 {
}
