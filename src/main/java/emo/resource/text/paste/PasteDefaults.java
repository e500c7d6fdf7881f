package emo.resource.text.paste;

/**
 * The modes of a plain text paste (PasteString). TEXT_MODE, the only one named in the code, reads
 * each field as cell input; its value is a key of this class's own (given nowhere in the code),
 * distinct from any other mode.
 */
public interface PasteDefaults {
    int TEXT_MODE = 0;
}
