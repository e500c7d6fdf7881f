/*
 * Encrypts or decrypts byte arrays or files through the native layer after checking, and where
 * needed requesting, key state through KeyManager3. A setter fills the private CipherParams and
 * picks a type code. executeRequest switches on that code; each pair (0/16, 1/17, 2/18, 3/19,
 * 4/20) shares one path, and the second member of the pair selects native operation 1 instead of
 * 0. File types go through preCheckFiles and then processFileCipher, which streams the input in 4
 * MiB segments to the native segment calls and writes each result to the output file. Setters
 * return this so they can be chained before enqueue or execute.
 */
package unnamed;

import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.business.PillarNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class CipherRequest extends PillarRequest {

    /**
     * Holds the arguments for whichever operation the last setter chose. A fresh instance has type
     * 0, null strings and offset 0, so a request whose setter was never called runs the type 0
     * path.
     */
    private static final class CipherParams {
        int type;
        String text;
        String key;
        String value;
        String inputPath;
        String outputPath;
        byte[] data;
        int offset;
        private CipherParams() {
        }
    }

    private CipherParams params = new CipherParams();

    CipherRequest(Pillar pillar) {
        super(pillar);
    }

    @Override
    protected final Response executeRequest() {
        Response response = null;
        // Starts at -1, so the chat and data paths answer -1 when their required text or data is
        // null.
        int resultCode = -1;
        switch (this.params.type) {
            case 0:
            case 16:
                Response keyResp = null;
                boolean issueRequest = true;
                // -561 is the one nonzero status this path recovers from: it requests the org key
                // and proceeds only if that request returns code 0, otherwise it returns the key
                // response itself. Any other nonzero status becomes the response code, with an
                // empty body.
                int checkStatus = KeyManager3.checkChannelStatus(this.params.key, this.params.value);
                if (checkStatus != 0) {
                    if (checkStatus == -561) {
                        keyResp = KeyManager3.requestOrgKey(this.params.key, this.params.value);
                        if (keyResp.getCode() != 0) {
                            issueRequest = false;
                            response = keyResp;
                        }
                    } else {
                        issueRequest = false;
                        response = new Response(checkStatus, "".getBytes());
                    }
                }
                if (issueRequest) {
                    int i;
                    // Type 0 maps to native operation 0 and type 16 to operation 1.
                    if (this.params.type == 0) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                    response = PillarNative.cipherOrganization(i, this.params.key, this.params.value, this.params.data);
                    break;
                }
                break;
            case 1:
            case 17:
                boolean issueChatRequest = false;
                if (this.params.text != null) {
                    issueChatRequest = true;
                    // Unlike the key/value path, a -561 status here requests the group key,
                    // ignores that call's result and still goes on to the native call. Any other
                    // nonzero code stops with that code.
                    resultCode = KeyManager3.checkSessionStatus(this.params.text);
                    if (resultCode != 0) {
                        if (resultCode == -561) {
                            KeyManager3.requestGroupKey(this.params.text);
                        } else {
                            issueChatRequest = false;
                            response = new Response(resultCode, "".getBytes());
                        }
                    }
                    if (issueChatRequest) {
                        int chatOpr;
                        // Type 1 maps to operation 0 and type 17 to operation 1.
                        if (1 != this.params.type) {
                            chatOpr = 1;
                        } else {
                            chatOpr = 0;
                        }
                        response = PillarNative.cipherChat(chatOpr, this.params.text, this.params.data);
                    }
                }
                // response can still be null here only when text was null, which yields code -1.
                if (response == null) {
                    response = new Response(resultCode, "".getBytes());
                    break;
                }
                break;
            case 2:
            case 18:
                boolean issueFileRequest = false;
                if (this.params.text != null) {
                    issueFileRequest = true;
                    resultCode = KeyManager3.checkSessionStatus(this.params.text);
                    if (resultCode != 0) {
                        if (resultCode == -561) {
                            KeyManager3.requestGroupKey(this.params.text);
                        } else {
                            issueFileRequest = false;
                            response = new Response(resultCode, "".getBytes());
                        }
                    }
                    if (issueFileRequest) {
                        // The file path reports only a code. The ciphered bytes go to outputPath,
                        // and the response body stays empty.
                        resultCode = processFileCipher();
                    }
                }
                if (response == null) {
                    response = new Response(resultCode, "".getBytes());
                    break;
                }
                break;
            case 3:
            case 19:
                // Needs non-null data and a zero tenant status. Otherwise the response carries -1
                // for null data, or the tenant status itself.
                if (this.params.data != null) {
                    resultCode = KeyManager3.checkTenantStatus();
                    if (resultCode == 0) {
                        int dataOpr;
                        if (3 != this.params.type) {
                            dataOpr = 1;
                        } else {
                            dataOpr = 0;
                        }
                        response = PillarNative.cipherLocalData(dataOpr, this.params.data);
                    }
                }
                if (response == null) {
                    response = new Response(resultCode, "".getBytes());
                }
                break;
            case 4:
            case 20:
                // The tenant status gates the file cipher. In both outcomes only the code is
                // returned, with an empty body.
                resultCode = KeyManager3.checkTenantStatus();
                if (resultCode == 0) {
                    resultCode = processFileCipher();
                }
                response = new Response(resultCode, "".getBytes());
                break;
            default:
                resultCode = -1;
                response = new Response(resultCode, "Unknown type".getBytes());
                break;
        }
        return response;
    }

    /**
     * Returns 0 on success, -782 if preCheckFiles fails, a negative native result if a segment
     * fails, or -1 on any I/O or other error. Both buffers are heap-backed because the native
     * calls receive their backing arrays through array().
     */
    private int processFileCipher() {
        // The source buffer holds one 4 MiB segment (4194304 bytes). The destination buffer has
        // 1024 bytes more room than a full segment.
        ByteBuffer srcBuffer = ByteBuffer.allocate(4194304);
        ByteBuffer destBuffer = ByteBuffer.allocate(4195328);
        RandomAccessFile inFile = null;
        RandomAccessFile outFile = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        int result = -1;
        if (!preCheckFiles()) {
            return -782;
        }
        Log.d("pillar", "handleCipherSegment");
        try {
            try {
                inFile = new RandomAccessFile(this.params.inputPath, "r");
                outFile = new RandomAccessFile(this.params.outputPath, "rw");
                long length = inFile.length();
                // number of 4 MiB segments, rounded up
                int segmentTotal = (int) ((length >> 22) + ((4194303 & length) == 0 ? 0 : 1));
                // Segments are numbered from 1. For example, a 10,000,000-byte input is 2 full
                // segments (8,388,608 bytes) plus a remainder, so segmentTotal is 3 and curSegment
                // runs from 1 to 3. The count uses the whole file length even when decryption
                // skips offset input bytes. An empty input gives 0 segments, so the loop never
                // runs and result stays -1.
                int curSegment = 1;
                Log.d("pillar", "file length = " + length + ";curSegment = " + curSegment + "; segmentTotal = " + segmentTotal);
                inChannel = inFile.getChannel();
                outChannel = outFile.getChannel();
                // For encryption (types 2 and 4), output writes start at byte offset of the
                // freshly created file. For decryption (types 18 and 20), the first offset bytes
                // of the input are skipped instead.
                if (this.params.type == 4 || this.params.type == 2) {
                    outChannel.position((long) this.params.offset);
                }
                if (this.params.type == 20 || this.params.type == 18) {
                    inChannel.position((long) this.params.offset);
                }
                int readResult;
                srcBuffer.clear();
                destBuffer.clear();
                // After each read, srcBuffer.position() is the number of bytes in the current
                // segment and is passed as the input length. The loop also stops once segmentTotal
                // segments have been processed. Only types 2, 18, 4 and 20 reach this method.
                while (-1 != inChannel.read(srcBuffer) && curSegment <= segmentTotal) {
                    if (2 == this.params.type || 18 == this.params.type) {
                        int i;
                        if (2 != this.params.type) {
                            i = 1;
                        } else {
                            i = 0;
                        }
                        // Type 2 runs operation 0 and type 18 runs operation 1. The request id and
                        // the segment number and total go to the native call with every segment.
                        readResult = PillarNative.cipherChatSegment(i, getRequestId(), segmentTotal, curSegment, this.params.text, srcBuffer.position(), srcBuffer.array(), destBuffer.array());
                    } else if (4 == this.params.type || 20 == this.params.type) {
                        readResult = PillarNative.cipherLocalDataSegment((this.params.type != 4) ? 1 : 0, getRequestId(), segmentTotal, curSegment, srcBuffer.position(), srcBuffer.array(), destBuffer.array());
                    } else {
                        break;
                    }
                    Log.d("pillar", "result = " + readResult + ";destBuffer = " + destBuffer.position());
                    // A non-negative native result is treated as the output length: the limit is
                    // set to it and the buffer is written from position 0, so exactly that many
                    // bytes reach the file. Both buffers are then cleared for the next segment. A
                    // negative result stops the loop and is returned as is.
                    if (readResult >= 0) {
                        destBuffer.limit(readResult);
                        Log.d("pillar", "result = " + readResult + ";destBuffer remaining = " + destBuffer.remaining());
                        outChannel.write(destBuffer);
                        curSegment++;
                        srcBuffer.clear();
                        destBuffer.clear();
                        result = readResult;
                    } else {
                        result = readResult;
                        break;
                    }
                }
                srcBuffer.clear();
                destBuffer.clear();
                IoUtils.closeQuietly(outChannel);
                IoUtils.closeQuietly(inChannel);
                IoUtils.closeQuietly(outFile);
                IoUtils.closeQuietly(inFile);
                // Maps the last non-negative segment length to 0, and passes a negative native
                // code through.
                return result >= 0 ? 0 : result;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("pillar", "File Not Found");
                srcBuffer.clear();
                destBuffer.clear();
                IoUtils.closeQuietly(outChannel);
                IoUtils.closeQuietly(inChannel);
                IoUtils.closeQuietly(outFile);
                IoUtils.closeQuietly(inFile);
                return -1;
            } catch (IOException e2) {
                e2.printStackTrace();
                Log.d("pillar", "IOException");
                Log.d("pillar", e2.getMessage());
                srcBuffer.clear();
                destBuffer.clear();
                IoUtils.closeQuietly(outChannel);
                IoUtils.closeQuietly(inChannel);
                IoUtils.closeQuietly(outFile);
                IoUtils.closeQuietly(inFile);
                return -1;
            }
        } catch (Throwable th) {
            srcBuffer.clear();
            destBuffer.clear();
            IoUtils.closeQuietly(outChannel);
            IoUtils.closeQuietly(inChannel);
            IoUtils.closeQuietly(outFile);
            IoUtils.closeQuietly(inFile);
            return -1;
        }
    }

    /**
     * Fails when offset is negative or the input file is missing or unreadable. On success, any
     * existing output file is deleted and recreated empty, so earlier output is always
     * overwritten. An IOException from createNewFile is only printed and still returns true;
     * opening in mode "rw" later creates the file if it is absent.
     */
    private boolean preCheckFiles() {
        boolean result = false;
        Log.d("pillar", "CipherRequest fileCipherPreCheck");
        if (this.params.offset < 0) {
            Log.e("pillar", "CipherRequest fileCipherPreCheck offset is not valid!");
            result = false;
        } else {
            File ifile = new File(this.params.inputPath);
            if (ifile.exists() && ifile.canRead()) {
                result = true;
            } else {
                result = false;
                Log.e("pillar", "CipherRequest Please make sure the files exists");
            }
            if (result) {
                File ofile = new File(this.params.outputPath);
                if (ofile.exists()) {
                    ofile.delete();
                }
                try {
                    ofile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A null chatSid becomes an empty string. That value is non-null, so it passes the null check
     * in executeRequest and reaches checkSessionStatus.
     */
    public final CipherRequest setChatEncrypt(String chatSid, byte[] data) {
        this.params.type = 1;
        String text = "";
        if (chatSid != null) {
            text = chatSid;
        }
        this.params.text = text;
        this.params.data = data;
        return this;
    }

    public final CipherRequest setChatDecrypt(String chatSid, byte[] data) {
        this.params.type = 17;
        String text = "";
        if (chatSid != null) {
            text = chatSid;
        }
        this.params.text = text;
        this.params.data = data;
        return this;
    }

    /**
     * chatSid is kept as given. If it is null, executeRequest answers -1 without touching any
     * file.
     */
    public final CipherRequest setFileEncrypt(int offset, String chatSid, String inputPath, String outputPath) {
        this.params.type = 2;
        this.params.text = chatSid;
        this.params.inputPath = inputPath;
        this.params.outputPath = outputPath;
        this.params.offset = offset;
        return this;
    }

    public final CipherRequest setFileDecrypt(int offset, String chatSid, String inputPath, String outputPath) {
        this.params.type = 18;
        this.params.text = chatSid;
        this.params.inputPath = inputPath;
        this.params.outputPath = outputPath;
        this.params.offset = offset;
        return this;
    }

    /**
     * Sets type 16, which executeRequest handles on the key/value path with native operation 1. A
     * null key defaults to "0" and a null value to an empty string.
     */
    public final CipherRequest setLocalEncrypt(String key, String value, byte[] data) {
        this.params.type = 16;
        String keyText = "0";
        if (key != null) {
            keyText = key;
        }
        this.params.key = keyText;
        String valueText = "";
        if (value != null) {
            valueText = value;
        }
        this.params.value = valueText;
        this.params.data = data;
        return this;
    }

    @Override
    public final String toString() {
        return "CipherRequest(" + getRequestId() + ") type = " + this.params.type;
    }
}
