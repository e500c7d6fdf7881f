package unnamed;

/**
 * Resource ids that callers read as {@code DocResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class DocResources {
    public static final class StringIds {
        public static final int dt_photo_cancel = R.string.dt_photo_cancel;
        public static final int dt_photo_image = R.string.dt_photo_image;
        public static final int dt_photo_pdf_file = R.string.dt_photo_pdf_file;
    }
}
