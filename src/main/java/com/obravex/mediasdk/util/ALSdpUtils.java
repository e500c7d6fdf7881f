/*
 * Rewrites SDP text as plain strings. Each public method splits the description at CRLF and scans
 * it line by line; those that change it rejoin every line with a trailing CRLF. findLine and
 * findLineInRange locate a line by its prefix, and getCodecPayloadType pulls out the payload id
 * found there. The SIM method picks unused ssrc ids with getRightSimIds, then has generateNewGroup
 * append a copied group inside the line array, so one array element can end up holding several
 * lines. No state is kept between calls.
 */
package com.obravex.mediasdk.util;

import android.text.TextUtils;

import com.obravex.mediasdk.log.AMRTCLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* sdp utils
* */
public class ALSdpUtils {
    private static final
    String TAG = "alSdpUtils";
    /**
     * Match an fmtp line whose aafec value comes first (pattern 1) or follows other parameters
     * with no space between them (pattern 2).
     */
    private static final Pattern AAFEC_PATTERN_1 = Pattern.compile("^a=fmtp:\\d+\\saafec=(\\d+)");
    private static final Pattern AAFEC_PATTERN_2 = Pattern.compile("^a=fmtp:\\d+\\s\\S+aafec=(\\d+)");
    /**
     * Matches only a=ssrc: lines with their id; ssrc-group lines don't match because of the
     * hyphen.
     */
    private static final Pattern GROUP_PATTERN = Pattern.compile("a=ssrc:\\d+");
    private static final Pattern NUMBER = Pattern.compile("\\d+");


    /*
    * 修改SDP
    *   1. m=application  UDP/TLS/RTP/SAVPF 修改为RTP/SAVPF
    *   2. a=msid-semantic  新增  a=saturn
    * */
    public static String al_sdpByInsertingSaturnTagWithStreamId(String streamId, String typeString, String des) {
        String sdpDescription = des;
        String[] lines = sdpDescription.split("\\r\\n");
        List<String> regularSDP = new ArrayList<String>();
        for (String line : lines) {
            // Only m=application lines change their transport profile.
            if (line.contains("UDP/TLS/RTP/SAVPF") && line.startsWith("m=application")) {
                line = line.replaceFirst("UDP/TLS/RTP/SAVPF", "RTP/SAVPF");
            }
            if (line.startsWith("a=msid-semantic:")) {
                // The saturn line rides inside the msid-semantic element and lands on its own line
                // after the join. Example: type "video" and stream "s1" give "a=saturn: video s1".
                line += String.format("\r\na=saturn: %s %s", typeString, streamId);
            }
            regularSDP.add(line);
        }
        StringBuilder newDes = new StringBuilder();
        for (String s : regularSDP) {
            // Every line, the last one included, gets CRLF, so the output ends with CRLF even if
            // the input didn't.
            newDes.append(s).append("\r\n");
        }
        sdpDescription = newDes.toString();
        return sdpDescription;
    }


    /*
    *  在 a=ssrc-group:FID 行前插入一行  a=ssrc-group:SIM ${fid-main-id} ${new-main-id}
    *   并复制一组 a=ssrc-group:FID 及其 ssrc 行，id 换成两个新的 id
    * */
    public static String al_sdpByInsertingSSRCGroupSIM(String enforceSdp) {
        String[] lines = enforceSdp.split("\\r\\n");


        // Only the first FID group is used; without one the SDP comes back unchanged.
        int groupFidLoc = findLine(lines, "a=ssrc-group:FID", "");

        if (groupFidLoc >= 0) {


            // For example, "a=ssrc-group:FID 1111 2222" gives main 1111 and backup 2222. Fewer
            // than three fields leaves the SDP unchanged.
            String[] fidIdsStr = lines[groupFidLoc].split(" ");
            if (fidIdsStr == null || fidIdsStr.length < 3) {
                return enforceSdp;
            }
            // main id in the FID group
            String gMainId = fidIdsStr[1];
            // backup id in the FID group
            String gBackupId = fidIdsStr[2];


            // 随机选出两个 sdp 中没有出现过的 ssrc id
            String[] audioGroupSimlastMediaIds = getRightSimIds(enforceSdp);
            // The copy is made before the FID line gets the SIM prefix, so the copy never includes
            // the SIM line. With new ids 5555 and 6666 the result reads: SIM 1111 5555, FID 1111
            // 2222 with its ssrc lines, then FID 5555 6666 with the copied ssrc lines.
            String audioGroupSimlastMainId = audioGroupSimlastMediaIds[0];

            // 复制 FID 组及其 ssrc 行，换成新的 id
            generateNewGroup(new String[]{gMainId, gBackupId}, audioGroupSimlastMediaIds, lines, groupFidLoc);

            // 在 FID 行前插入 a=ssrc-group:SIM 行
            lines[groupFidLoc] = String.format("%s %s %s\r\n%s", "a=ssrc-group:SIM", gMainId, audioGroupSimlastMainId, lines[groupFidLoc]);

            // Inserted text now sits inside existing elements; joining turns it back into separate
            // lines.
            StringBuilder builder = new StringBuilder();


            for (int i = 0; i < lines.length; i++) {
                builder.append(lines[i]).append("\r\n");
            }
            enforceSdp = builder.toString();

        }
        return enforceSdp;
    }


    /**
     * 复制完整一组，并且把其中的gMainId gBackupId替换成newIds中的
     * FID 行之后包含 main 或 backup id 的行都会被复制，遇到不包含的行停止，
     * 复制的内容追加到该组最后一行之后
     *
     *
     * @param gIds        old group
     * @param newIds      替换为新id 数组 [main,backup]
     * @param lines       sdp line数组
     * @param groupFidLoc FID 所在的行
     */
    private static void generateNewGroup(String[] gIds, String[] newIds, String[] lines, int groupFidLoc) {
        // The leading CRLF makes the copy start on a new line when it is appended to an existing
        // element.
        StringBuilder stringBuilder = new StringBuilder("\r\n");
        // main id in the FID group
        String gMainId = gIds[0];
        // backup id in the FID group
        String gBackupId = gIds[1];
        String nMainId = newIds[0];
        String nBackupId = newIds[1];


        stringBuilder.append(lines[groupFidLoc].replace(gMainId, nMainId).replace(gBackupId
                ,
                nBackupId)).append("\r\n");

        int groupListSize = lines.length;
        int i = groupFidLoc + 1;

        // Copying goes on while lines contain either old id and stops at the first line with
        // neither, so the group must be contiguous after the FID line. A line containing the main
        // id has only that id replaced.
        while (i < groupListSize) {
            String line = lines[i];
            if (line.contains(gMainId)) {
                stringBuilder.append(line.replace(gMainId, nMainId)).append("\r\n");
            } else if (line.contains(gBackupId)) {
                stringBuilder.append(line.replace(gBackupId, nBackupId)).append("\r\n");
            } else {
                break;
            }
            i++;
        }
        // 追加这一组
        // 去除最后的 换行
        i -= 1;
        // i now points at the group's last line, or at the FID line itself when no ssrc line
        // follows. The trailing CRLF is cut and the copy is appended to that element.
        int length = stringBuilder.length();
        String enforceSdp = stringBuilder.toString();
        enforceSdp = enforceSdp.substring(0, length - 2);
        lines[i] = lines[i] + enforceSdp;
    }

    /**
     * Collects every a=ssrc id in the SDP, then draws random ids until each one is new. The first
     * id is added to the set so the second also differs from it.
     */
    private static String[] getRightSimIds(String sdp) {
        String[] stringArray = new String[2];
        Matcher ssrcMatcher = GROUP_PATTERN.matcher(sdp);
        HashSet<String> oldIds = new HashSet<>();
        while (ssrcMatcher.find()) {
            String s = ssrcMatcher.group();
            s = s.replace("a=ssrc:", "");
            oldIds.add(s);
        }
        // 生成两个 id 返回
        int max = 1000000000;
        int min = 29;

        String s = randomNum(max, min);
        while (oldIds.contains(s)) {
            s = randomNum(max, min);
        }
        oldIds.add(s);
        stringArray[0] = s;

        String str = randomNum(max, min);

        while (oldIds.contains(str)) {
            str = randomNum(max, min);
        }
        stringArray[1] = str;
        return stringArray;
    }

    /**
     * nextInt(max) gives 0 to 999999999; taking it modulo 999999972 and adding 29 yields values
     * from 29 to 1000000000.
     */
    private static String randomNum(int max, int min) {
        return String.valueOf(new Random().nextInt(max) % (max - min + 1) + min);
    }

    /*
    * 从AAFEC 中获取aafec version信息
    * */
    public static String al_sdpByGetAAFecVersion(String sdp) {
        // The first line with an aafec value wins; if no line has one, an empty string is
        // returned.
        String aaFecVersion = "";
        String[] split = sdp.split("\\r\\n");
        for (String line : split) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            aaFecVersion = firstMatch(AAFEC_PATTERN_1, line);
            if (TextUtils.isEmpty(aaFecVersion)) {
                aaFecVersion = firstMatch(AAFEC_PATTERN_2, line);
            }
            if (!TextUtils.isEmpty(aaFecVersion)) {
                break;
            }
        }
        return aaFecVersion;
    }

    /**
     * The whole match is scanned for digit runs and the last one is kept, which is the aafec value
     * because the payload id comes first. For example, "a=fmtp:111 minptime=10;aafec=3" gives 3.
     */
    private static String firstMatch(Pattern pattern, String lineSdp) {
        String result = "";
        Matcher matcher = pattern.matcher(lineSdp);
        if (matcher.find()) {
            String group = matcher.group();
            Matcher matcher1 = NUMBER.matcher(group);
            while (matcher1.find()) {
                result = matcher1.group();
            }
        }

        return result;
    }


    /*
    * 修改opus 音频参数
    *    a=fmtp
    *    a=rtcp-fb
    * */
    public static String al_sdpByModifyOpusParam(OpusParam opusParam, String sdp) {
        String sdpDescription = sdp;
        String[] lines = sdpDescription.split("\\r\\n");


        // Find opus description.
        String codecString = "opus/48000";
        // The opus rtpmap line is matched case-insensitively on "opus/48000".
        int opusLine = ALSdpUtils.findLine(lines, "a=rtpmap", codecString);
        if (opusLine < 0) {
            AMRTCLogger.info(TAG, "No Opus codec, so can't modify.");
            return sdp;
        }


        // For example, "a=rtpmap:111 opus/48000/2" gives "111".
        String opusRtpNum = ALSdpUtils.getCodecPayloadType(lines[opusLine]);

        // The trailing space keeps payload 111 from matching a longer id such as 1110.
        String opusFmtpString = String.format("a=fmtp:%s ", opusRtpNum);

        StringBuilder opusFmtpStringBuilder = new StringBuilder(opusFmtpString);

        // Only fields that are set are written, each one ending in ";".
        if (opusParam.maxAverageBitrate > 0) {
            opusFmtpStringBuilder.append(String.format("maxaveragebitrate=%d;", opusParam.maxAverageBitrate));
        }
        if (opusParam.maxPlaybackRate > 0) {
            opusFmtpStringBuilder.append(String.format("maxplaybackrate=%d;", opusParam.maxPlaybackRate));
        }

        if (opusParam.minPtime > 0) {
            opusFmtpStringBuilder.append(String.format("minptime=%d;", opusParam.minPtime));
        }


        if (opusParam.stereo) {
            opusFmtpStringBuilder.append("stereo=1;");
        }


        if (opusParam.useInbandFec) {
            opusFmtpStringBuilder.append("useinbandfec=1;");
        }


        if (opusParam.useDtx) {
            opusFmtpStringBuilder.append("usedtx=1;");
        }

        if (opusParam.aaFec > 0) {
            opusFmtpStringBuilder.append(String.format("aafec=%d;", opusParam.aaFec));
        }
        // The last ";" is removed, so maxAverageBitrate 32000 with stereo gives "a=fmtp:111
        // maxaveragebitrate=32000;stereo=1". With nothing set, the line is just "a=fmtp:111 ".
        int semicolonLoc = opusFmtpStringBuilder.lastIndexOf(";");
        if (semicolonLoc > -1) {
            opusFmtpStringBuilder.deleteCharAt(semicolonLoc);
        }


        List<String> regularSDP = new ArrayList<String>();
        // Each opus fmtp line is replaced whole by the built one, followed by one nack line when
        // nack is set. Every line containing the opus nack string is dropped. If the SDP has no
        // opus fmtp line, none is added, and the nack lines are still removed.
        for (String line : lines) {
            boolean foundOpusFmtp = line.contains(opusFmtpString);
            // 删除所有有关opus nack 的内容
            String opusNackString = String.format("a=rtcp-fb:%s nack", opusRtpNum);
            boolean hasOpusNack = line.contains(opusNackString);

            if (foundOpusFmtp) {
                regularSDP.add(opusFmtpStringBuilder.toString());
                if (opusParam.nack) {
                    regularSDP.add(opusNackString);
                }
            } else if (!hasOpusNack) {
                regularSDP.add(line);
            }


        }


        StringBuilder newDes = new StringBuilder();
        for (String s : regularSDP) {
            newDes.append(s).append("\r\n");
        }
        sdpDescription = newDes.toString();
        return sdpDescription;
    }

    // Returns the payload type id of a line like a=rtpmap:{id} ${codecType}/${samplerate}
    private static String getCodecPayloadType(String sdpLine) {
        String[] result = sdpLine.split(" ");
        if (result.length > 0) {
            String[] ret = result[0].split(":");
            if (ret.length > 1) {
                return ret[1];
            }
        }
        return "";
    }

    // Finds the line which starts with |prefix| (contain substr),  -1 is ret
    private static int findLine(String[] sdpLines, String prefix, String subStr) {
        return findLineInRange(sdpLines, 0, -1, prefix, subStr);
    }

    // Finds the line which starts with |prefix| and contains |substr| between lines |startLine| and |endLine|.
    private static int findLineInRange(String[] sdpLines, int startLine, int endLine, String prefix, String subStr) {
        // An endLine of -1 means the end of the array. The prefix must start the line, while the
        // substring may appear anywhere, ignoring case; an empty substring matches any line.
        int realEndLine = endLine != -1 ? endLine : sdpLines.length;
        for (int i = startLine; i < realEndLine; ++i) {
            if (sdpLines[i].indexOf(prefix) == 0) {
                if (TextUtils.isEmpty(subStr) || sdpLines[i].toLowerCase().contains(subStr.toLowerCase())) {
                    return i;
                }
            }
        }
        return -1;
    }

}
