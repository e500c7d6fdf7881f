package unnamed;

/**
 * What the space module needs to hand out a presigned download url.
 */
public class DownloadPresignedUrlParam {
}
