/*
 * Keeps the chat emotion catalog: a built-in list of bracketed text tags with drawable resource
 * ids, plus downloadable packages whose images are copied from the app assets to external storage
 * and described by one info.json per package. The static initializer fills the built-in lists
 * first, then sizes the text lookup map and compiles the matching regex from them, so lookup and
 * matching cover built-in and extra emotions but no package emotions. LoadTask calls
 * copyEmotionsToSd and then loadEmotionPackage per package id, which appends to emotionPackages
 * and fills mediaPaths from media id to image path. getEmotionImagePath derives every package
 * image path from package id, index and type.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields shared by every caller; built-in data is filled once in the
 * static initializer, package data later by loadEmotionPackage.
 */
public class UrlStore {

    /**
     * One tab of emotions: the built-in set uses the short constructor and keeps type 0, while
     * packages read from info.json also carry name, icon and the type that chooses gif or png for
     * big images.
     */
    public static class EmotionPackage {
        public String packageId;
        public String packageName;
        public int type = 0;
        public String icon;
        /**
         * Callers pass the list size at construction time; it is a snapshot, not read back from
         * the list.
         */
        public int size;
        public List<Emotion> emotions;

        /**
         * Used for the built-in "ww" tab, leaving name and icon null.
         */
        public EmotionPackage(String packageId, int size, List<Emotion> emotions) {
            this.packageId = packageId;
            this.size = size;
            this.emotions = emotions;
        }

        /**
         * Used by loadEmotionPackage with the values parsed from info.json.
         */
        public EmotionPackage(String packageId, String packageName, String icon, int packageType, int size, List<Emotion> emotions) {
            this.packageId = packageId;
            this.packageName = packageName;
            this.icon = icon;
            this.type = packageType;
            this.size = size;
            this.emotions = emotions;
        }
    }

    /**
     * Called by LoadTask after both package loads return and initialized is set, on the thread
     * that runs the task.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * No instances; everything is reached through static members.
     */
    private UrlStore() {
    }

    /**
     * Either a built-in emotion drawn from a resource id, or a package emotion drawn from files;
     * resId stays 0 for the latter, and that is how getEmotionImagePath tells them apart.
     */
    public static class Emotion extends TalkBackItem {
        private int resId = 0;
        /**
         * Built-in emotions keep "ww", the id of the first entry in emotionPackages and of
         * packageIds.
         */
        public String packageId = "ww";
        public int packageType;
        private String englishName;
        public String text;
        public String smallMediaId;
        public String bigMediaId;
        /**
         * For package emotions this is e_id from info.json and names the image files; for
         * built-ins it comes from the list size at creation.
         */
        public int index;
        /**
         * Only this constructor sets englishName, so getEnglishName can answer only for emotions
         * built through it.
         */
        private Emotion(String text, String englishName, int resId, int index) {
            this(text, resId, index);
            this.englishName = englishName;
        }

        /**
         * 普通表情构造函数(emoj)
         */
        private Emotion(String text, int resId, int index) {
            // resId above zero marks this as a resource-drawn emotion for getEmotionImagePath.
            this.text = text;
            this.resId = resId;
            this.index = index;
        }

        /**
         * 表情包构造函数(gif)
         */
        private Emotion(String packageId, int index, String text, int packageType, String smallMediaId, String bigMediaId) {
            // resId keeps its default 0 and englishName stays null here, so getEmotionImagePath
            // treats this emotion as file-based and getEnglishName returns null for it.
            this.packageId = packageId;
            this.text = text;
            this.index = index;
            this.packageType = packageType;
            this.smallMediaId = smallMediaId;
            this.bigMediaId = bigMediaId;
        }

        /**
         * Returns the full tag including brackets, such as "[OK]"; it is the key used in
         * emotionsByText and in the regex.
         */
        public String getText() {
            return text;
        }

        public int getResId() {
            return resId;
        }

        @Override
        public String getTalkBackDescription() {
            return text;
        }

        /**
         * Null for package emotions and for the delete emotion.
         */
        public String getEnglishName() {
            return englishName;
        }
    }

    /**
     * Tab order follows add order: "ww" from initBuiltinEmotions, then each package that
     * loadEmotionPackage accepts.
     */
    public static final List<EmotionPackage> emotionPackages = new LinkedList<>();

    public static final List<Emotion> defaultEmotions = new ArrayList<>();
    /**
     * Extra emotions are found by text and matched by the regex but are not placed in any
     * EmotionPackage.
     */
    public static final List<Emotion> extraEmotions = new ArrayList<>();

    /**
     * Kept out of both lists, so neither getEmotionByText nor the regex knows "[del]".
     */
    public static final Emotion deleteEmotion = new Emotion("[del]", ResourceIds14.EmotionResIds.emotion_delete, 75);
    /**
     * Filled by loadEmotionPackage for both big and small media ids; a value is null when that
     * image file was missing at load time.
     */
    public static final Map<String/*mediaId*/, String/*filePath*/> mediaPaths = new HashMap<>();

    /**
     * Set true by LoadTask once both package loads return, whether or not they found any emotions.
     */
    static boolean initialized = false;
    /**
     * The same ids initBuiltinEmotions and LoadTask use.
     */
    public static List<String> packageIds = new ArrayList<>();
    /**
     * Seven tags, each also present as a built-in text in defaultEmotions.
     */
    public static List<String> specialTags = new ArrayList<>();

    static {
        // Must run first: the map size, the pattern and the key registration below all read the
        // filled lists; emotionsByText is assigned here before its declaration further down, which
        // Java allows for a plain assignment.
        initBuiltinEmotions();
        initSpecialTags();
        // Sized from the built-in and extra lists only, which are complete at this point.
        emotionsByText = new HashMap<>(defaultEmotions.size() + extraEmotions.size());
        emotionPattern = buildEmotionPattern();
        registerEmotionKeys();
        packageIds.add("ww");
        packageIds.add("lxt");
        packageIds.add("hongbao");
    }

    private static void initSpecialTags() {
        specialTags.add("[微笑]");
        specialTags.add("[大笑]");
        specialTags.add("[赞]");
        specialTags.add("[OK]");
        specialTags.add("[流泪]");
        specialTags.add("[流汗]");
        specialTags.add("[尴尬]");
    }

    /**
     * 内置表情
     */
    public static void initBuiltinEmotions() {
        // Each index is the list size before the add minus one: the first entry gets -1, the
        // second 0, the third 1.
        defaultEmotions.add(new Emotion("[微笑]", "[Smile]", ResourceIds14.EmotionResIds.emotion_001, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[可爱]", "[Lovely]", ResourceIds14.EmotionResIds.emotion_099, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[憨笑]", "[Wow]", ResourceIds14.EmotionResIds.emotion_002, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[色]", "[Yum]", ResourceIds14.EmotionResIds.emotion_003, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[发呆]", "[Dazed]", ResourceIds14.EmotionResIds.emotion_004, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[老板]", "[Boss]", ResourceIds14.EmotionResIds.emotion_005, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[流泪]", "[Sob]", ResourceIds14.EmotionResIds.emotion_006, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[害羞]", "[Shy]", ResourceIds14.EmotionResIds.emotion_007, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[闭嘴]", "[Silence]", ResourceIds14.EmotionResIds.emotion_008, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[睡]", "[Sleepy]", ResourceIds14.EmotionResIds.emotion_009, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[大哭]", "[Cry]", ResourceIds14.EmotionResIds.emotion_010, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[尴尬]", "[Awkward]", ResourceIds14.EmotionResIds.emotion_011, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[感谢]", "[Thanks]", ResourceIds14.EmotionResIds.emotion_080, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[赞]", "[Like]", ResourceIds14.EmotionResIds.emotion_078, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[鼓掌]", "[Clap]", ResourceIds14.EmotionResIds.emotion_024, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[打招呼]", "[Hi]", ResourceIds14.EmotionResIds.emotion_105, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[666]", "[666]", ResourceIds14.EmotionResIds.emotion_159, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[抱拳]", "[Salute]", ResourceIds14.EmotionResIds.emotion_079, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[握手]", "[Shake]", ResourceIds14.EmotionResIds.emotion_025, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[OK]", "[OK]", ResourceIds14.EmotionResIds.emotion_023, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[胜利]", "[Peace]", ResourceIds14.EmotionResIds.emotion_033, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[向左]", "[Left]", ResourceIds14.EmotionResIds.emotion_142, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[向右]", "[Right]", ResourceIds14.EmotionResIds.emotion_143, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[向上]", "[Up]", ResourceIds14.EmotionResIds.emotion_144, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[向下]", "[Down]", ResourceIds14.EmotionResIds.emotion_145, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[一点点]", "[ALittle]", ResourceIds14.EmotionResIds.emotion_155, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[比心]", "[FingerHeart]", ResourceIds14.EmotionResIds.emotion_140, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[送花花]", "[Flower]", ResourceIds14.EmotionResIds.emotion_106, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[调皮]", "[Tongueout]", ResourceIds14.EmotionResIds.emotion_013, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[大笑]", "[Laugh]", ResourceIds14.EmotionResIds.emotion_014, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[惊讶]", "[Scowl]", ResourceIds14.EmotionResIds.emotion_015, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[流汗]", "[Sweat]", ResourceIds14.EmotionResIds.emotion_016, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[广播]", "[Shout]", ResourceIds14.EmotionResIds.emotion_017, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[自信]", "[Self-confident]", ResourceIds14.EmotionResIds.emotion_018, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[你强]", "[Awesome]", ResourceIds14.EmotionResIds.emotion_019, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[怒吼]", "[Pumped]", ResourceIds14.EmotionResIds.emotion_020, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[惊愕]", "[What?!]", ResourceIds14.EmotionResIds.emotion_021, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[疑问]", "[Question]", ResourceIds14.EmotionResIds.emotion_022, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[偷笑]", "[Chuckle]", ResourceIds14.EmotionResIds.emotion_026, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[无聊]", "[Bored]", ResourceIds14.EmotionResIds.emotion_027, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[加油]", "[YouCanDoIt]", ResourceIds14.EmotionResIds.emotion_028, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[快哭了]", "[TearingUp]", ResourceIds14.EmotionResIds.emotion_029, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[吐]", "[Puke]", ResourceIds14.EmotionResIds.emotion_030, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[晕]", "[Dizzy]", ResourceIds14.EmotionResIds.emotion_031, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[摸摸]", "[Comfort]", ResourceIds14.EmotionResIds.emotion_032, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[飞吻]", "[Blowkiss]", ResourceIds14.EmotionResIds.emotion_034, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[跳舞]", "[Yay]", ResourceIds14.EmotionResIds.emotion_035, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[傻笑]", "[Oops]", ResourceIds14.EmotionResIds.emotion_036, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[鄙视]", "[Dislike]", ResourceIds14.EmotionResIds.emotion_037, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[嘘]", "[Shhh]", ResourceIds14.EmotionResIds.emotion_038, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[思考]", "[Hmm…]", ResourceIds14.EmotionResIds.emotion_040, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[亲亲]", "[Kiss]", ResourceIds14.EmotionResIds.emotion_041, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[无奈]", "[Disappointed]", ResourceIds14.EmotionResIds.emotion_042, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[感冒]", "[Pollution]", ResourceIds14.EmotionResIds.emotion_043, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[对不起]", "[Sorry]", ResourceIds14.EmotionResIds.emotion_044, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[再见]", "[Wave]", ResourceIds14.EmotionResIds.emotion_045, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[投降]", "[GiveUp]", ResourceIds14.EmotionResIds.emotion_046, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[哼]", "[Grumpy]", ResourceIds14.EmotionResIds.emotion_047, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[欠扁]", "[FaceSlap]", ResourceIds14.EmotionResIds.emotion_048, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[拜托]", "[Please]", ResourceIds14.EmotionResIds.emotion_049, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[可怜]", "[Aww…]", ResourceIds14.EmotionResIds.emotion_050, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[舒服]", "[Relax]", ResourceIds14.EmotionResIds.emotion_051, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[爱意]", "[Romantic]", ResourceIds14.EmotionResIds.emotion_052, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[财迷]", "[MoneyMoney]", ResourceIds14.EmotionResIds.emotion_054, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[迷惑]", "[Puzzled]", ResourceIds14.EmotionResIds.emotion_055, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[委屈]", "[Worried]", ResourceIds14.EmotionResIds.emotion_056, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[灵感]", "[Idea]", ResourceIds14.EmotionResIds.emotion_057, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[天使]", "[Angel]", ResourceIds14.EmotionResIds.emotion_058, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[鬼脸]", "[SillyFace]", ResourceIds14.EmotionResIds.emotion_059, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[凄凉]", "[Phew]", ResourceIds14.EmotionResIds.emotion_060, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[郁闷]", "[Tired]", ResourceIds14.EmotionResIds.emotion_061, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[坏笑]", "[Trick]", ResourceIds14.EmotionResIds.emotion_063, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[算账]", "[SoMuch]", ResourceIds14.EmotionResIds.emotion_064, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[单挑]", "[HeyYou!]", ResourceIds14.EmotionResIds.emotion_053, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[忍者]", "[Sneaky]", ResourceIds14.EmotionResIds.emotion_066, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[衰]", "[Grr]", ResourceIds14.EmotionResIds.emotion_039, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[炸弹]", "[Uh-Oh]", ResourceIds14.EmotionResIds.emotion_067, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[笑哭]", "[LaughAndCry]", ResourceIds14.EmotionResIds.emotion_081, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[嘿嘿]", "[Smirk]", ResourceIds14.EmotionResIds.emotion_082, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[捂脸哭]", "[Facepalm]", ResourceIds14.EmotionResIds.emotion_083, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[抠鼻]", "[NosePick]", ResourceIds14.EmotionResIds.emotion_084, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[流鼻血]", "[BloodyNose]", ResourceIds14.EmotionResIds.emotion_085, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[呲牙]", "[Grin]", ResourceIds14.EmotionResIds.emotion_090, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[吃瓜]", "[EatingMelon]", ResourceIds14.EmotionResIds.emotion_091, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[彩虹]", "[Rainbow]", ResourceIds14.EmotionResIds.emotion_092, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[耶]", "[Yeah]", ResourceIds14.EmotionResIds.emotion_098, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[发怒]", "[Steamed]", ResourceIds14.EmotionResIds.emotion_012, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[捂眼睛]", "[CannotLook]", ResourceIds14.EmotionResIds.emotion_100, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[推眼镜]", "[PushGlasses]", ResourceIds14.EmotionResIds.emotion_101, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[暗中观察]", "[Peep]", ResourceIds14.EmotionResIds.emotion_102, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[脑暴]", "[Brainstorming]", ResourceIds14.EmotionResIds.emotion_103, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[冷笑]", "[Distressed]", ResourceIds14.EmotionResIds.emotion_112, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[开心]", "[Happy]", ResourceIds14.EmotionResIds.emotion_113, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[惊喜]", "[Surprised]", ResourceIds14.EmotionResIds.emotion_114, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[回头]", "[LookBack]", ResourceIds14.EmotionResIds.emotion_115, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[白眼]", "[RollEyes]", ResourceIds14.EmotionResIds.emotion_116, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[一团乱麻]", "[Overwhelmed]", ResourceIds14.EmotionResIds.emotion_117, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[黑眼圈]", "[DarkCircle]", ResourceIds14.EmotionResIds.emotion_149, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[恭喜]", "[Congrats]", ResourceIds14.EmotionResIds.emotion_156, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[费解]", "[Confuse]", ResourceIds14.EmotionResIds.emotion_160, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[收到]", "[RogerThat]", ResourceIds14.EmotionResIds.emotion_167, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[敲打]", "[Hammer]", ResourceIds14.EmotionResIds.emotion_086, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[专注]", "[Concentrate]", ResourceIds14.EmotionResIds.emotion_093, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[忙疯了]", "[CrazyBusy]", ResourceIds14.EmotionResIds.emotion_166, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[摊手]", "[Smugshrug]", ResourceIds14.EmotionResIds.emotion_089, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[抱抱]", "[Hug]", ResourceIds14.EmotionResIds.emotion_088, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[举手]", "[RaiseHand]", ResourceIds14.EmotionResIds.emotion_158, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[跪了]", "[YouWin]", ResourceIds14.EmotionResIds.emotion_087, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[鞠躬]", "[Bow]", ResourceIds14.EmotionResIds.emotion_162, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[会议]", "[Meeting]", ResourceIds14.EmotionResIds.emotion_168, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[猫咪]", "[Kitty]", ResourceIds14.EmotionResIds.emotion_095, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[二哈]", "[Doggy]", ResourceIds14.EmotionResIds.emotion_094, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[狗子]", "[Puppy]", ResourceIds14.EmotionResIds.emotion_097, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[三多]", "[SanDuo]", ResourceIds14.EmotionResIds.emotion_111, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[承让]", "[LetMeWin]", ResourceIds14.EmotionResIds.emotion_153, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[撒花]", "[Celebration]", ResourceIds14.EmotionResIds.emotion_154, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[礼物]", "[Present]", ResourceIds14.EmotionResIds.emotion_070, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[生日快乐]", "[Birthday]", ResourceIds14.EmotionResIds.emotion_104, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[爱心]", "[Love]", ResourceIds14.EmotionResIds.emotion_071, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[心碎]", "[BrokenHeart]", ResourceIds14.EmotionResIds.emotion_072, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[嘴唇]", "[Lips]", ResourceIds14.EmotionResIds.emotion_073, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[鲜花]", "[Rose]", ResourceIds14.EmotionResIds.emotion_074, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[残花]", "[Wilted]", ResourceIds14.EmotionResIds.emotion_075, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[干杯]", "[Cheers]", ResourceIds14.EmotionResIds.emotion_077, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[咖啡]", "[Coffee]", ResourceIds14.EmotionResIds.emotion_151, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[奶茶]", "[MilkTea]", ResourceIds14.EmotionResIds.emotion_152, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[100分]", "[100]", ResourceIds14.EmotionResIds.emotion_108, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[KPI]", "[KPI]", ResourceIds14.EmotionResIds.emotion_109, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[对勾]", "[Check]", ResourceIds14.EmotionResIds.emotion_110, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[加一]", "[PlusOne]", ResourceIds14.EmotionResIds.emotion_157, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[钉子]", "[Staple]", ResourceIds14.EmotionResIds.emotion_146, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[钉钉]", "[DingTalk]", ResourceIds14.EmotionResIds.emotion_107, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[出差]", "[BusinessTrip]", ResourceIds14.EmotionResIds.emotion_076, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[邮件]", "[Mail]", ResourceIds14.EmotionResIds.emotion_068, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[文档]", "[Document]", ResourceIds14.EmotionResIds.emotion_163, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[演示]", "[Presentation]", ResourceIds14.EmotionResIds.emotion_164, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[表格]", "[Sheet]", ResourceIds14.EmotionResIds.emotion_165, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[电话]", "[Phone]", ResourceIds14.EmotionResIds.emotion_069, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[红包]", "[RedPacket]", ResourceIds14.EmotionResIds.emotion_096, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[锦鲤]", "[LuckyDog]", ResourceIds14.EmotionResIds.emotion_150, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[福]", "[Luck]", ResourceIds14.EmotionResIds.emotion_148, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[月饼]", "[MoonCake]", ResourceIds14.EmotionResIds.emotion_161, defaultEmotions.size() - 1));
        defaultEmotions.add(new Emotion("[休假]", "[Vacation]", ResourceIds14.EmotionResIds.emotion_169, defaultEmotions.size() - 1));

        // The package holds the same list object as defaultEmotions, and its size is taken once
        // here after all built-ins are added.
        emotionPackages.add(new EmotionPackage("ww", defaultEmotions.size(), defaultEmotions));
        // Same index rule as above, counted within extraEmotions, so the first extra also gets -1.
        extraEmotions.add(new Emotion("[差一点]", "[ALittle]", ResourceIds14.EmotionResIds.emotion_141, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[招财猫]", "[FortuneCat]", ResourceIds14.EmotionResIds.emotion_119, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[没钱了]", "[Poor]", ResourceIds14.EmotionResIds.emotion_120, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[支付宝]", "[Alipay]", ResourceIds14.EmotionResIds.emotion_121, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[帅哥]", "[Handsome]", ResourceIds14.EmotionResIds.emotion_122, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[财神]", "[GodOfWealth]", ResourceIds14.EmotionResIds.emotion_123, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[钱]", "[Money]", ResourceIds14.EmotionResIds.emotion_124, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[购物]", "[Shopping]", ResourceIds14.EmotionResIds.emotion_125, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[悲泣]", "[Sorrow]", ResourceIds14.EmotionResIds.emotion_126, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[邪恶]", "[Cunning]", ResourceIds14.EmotionResIds.emotion_127, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[CS]", "[CS]", ResourceIds14.EmotionResIds.emotion_128, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[阴笑]", "[Trickster]", ResourceIds14.EmotionResIds.emotion_130, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[查找]", "[Searching]", ResourceIds14.EmotionResIds.emotion_131, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[惊声尖叫]", "[ScaryMovie]", ResourceIds14.EmotionResIds.emotion_132, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[时钟]", "[Clock]", ResourceIds14.EmotionResIds.emotion_133, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[学习雷锋]", "[Leifeng]", ResourceIds14.EmotionResIds.emotion_134, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[小二]", "[Service]", ResourceIds14.EmotionResIds.emotion_135, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[很晚了]", "[Night]", ResourceIds14.EmotionResIds.emotion_136, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[等待]", "[Waitting]", ResourceIds14.EmotionResIds.emotion_137, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[皱眉]", "[Frown]", ResourceIds14.EmotionResIds.emotion_138, extraEmotions.size() - 1));
        extraEmotions.add(new Emotion("[漂亮MM]", "[Pretty]", ResourceIds14.EmotionResIds.emotion_139, extraEmotions.size() - 1));
    }

    /**
     * 复制assets中的文件夹到SD卡
     */
    public static boolean copyEmotionsToSd(String desFileName) {
        // Stays false unless a copy succeeds or the up-to-date check returns early.
        boolean isOK = false;
        try {
            Context context = DingtalkBase.getInstance().getApplication();
            // Null when external storage is unavailable; then nothing is copied and false is
            // returned.
            File f = context.getExternalFilesDir(null);
            if (f != null) {
                // The destination is <external files dir>/<desFileName>, e.g. .../emotions for
                // LoadTask.
                File newFile = new File(f.getAbsolutePath() + "/" + desFileName);
                if (newFile.exists()) {
                    String[] files = newFile.list();
                    String[] assetsFiles = context.getAssets().list(desFileName);
                    // The up-to-date check compares only the counts of top-level entries: an
                    // existing folder with 3 entries against 3 asset entries returns true without
                    // looking inside them.
                    if (files != null && assetsFiles != null && files.length == assetsFiles.length) {
                        return true;
                    }
                    // copyAssetsDir rewrites top-level files but skips subfolders that already
                    // exist, so only missing subfolders are filled here.
                    isOK = copyAssetsDir(context, desFileName, newFile.getAbsolutePath());
                } else {
                    // mkdir creates just this one level inside the external files directory.
                    newFile.mkdir();
                    isOK = copyAssetsDir(context, desFileName, newFile.getAbsolutePath());
                }

                // A failed copy removes the whole destination so the next call sees no folder and
                // copies from scratch.
                if (isOK == false) {
                    deleteRecursively(newFile);
                }
            }

        } catch (Exception e) {
            // Any exception, including one from listing the assets, is logged with its stack trace
            // and reported as false.
            TraceLogger2.logErrorByTag("EmotionParser", TextHelper.concat(new String[]{"copyToSD:", stackTraceToString(e)}));
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteRecursively(File dirOrFile) {
        // A missing path is a no-op.
        if (dirOrFile.exists()) {
            if (dirOrFile.isFile()) {
                dirOrFile.delete();
            } else {
                // listFiles returns null on an I/O error; then the directory itself is left in
                // place.
                File[] files = dirOrFile.listFiles();
                if (null != files) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                    // Children go first because File.delete does not remove a non-empty directory.
                    dirOrFile.delete();
                }
            }
        }
    }

    /**
     * Turns a stack trace into text so it can go into the error log message.
     */
    private static String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    /**
     * Walks one assets folder: names with a dot are copied as files, the rest are created as
     * folders and walked recursively. Stops at the first failure and returns false; true means
     * every visited entry was copied.
     */
    public static boolean copyAssetsDir(Context context, String rootRDirFullPath, String desRootDirFullPath) {
        boolean isOK = true;
        try {
            // AssetManager.list gives bare entry names, not paths, so each name is joined to its
            // folder with "/".
            String[] fileNames = context.getAssets().list(rootRDirFullPath);//获取assets目录下的所有文件及目录名
            for (String f : fileNames) {
                // With entries info.json and s, info.json is copied as a file and s is walked as a
                // folder.
                if (isAssetFile(f)) {
                    isOK = copyAssetFile(context, rootRDirFullPath + "/" + f, desRootDirFullPath + "/" + f);
                    if (isOK == false) {
                        break;
                    }
                } else {
                    String subRootRDirFullPath = rootRDirFullPath + "/" + f;
                    String subDesRootDirFullPath = desRootDirFullPath + "/" + f;
                    File desRootDirf = new File(subDesRootDirFullPath);
                    // An existing destination subfolder is skipped whole, contents included, and
                    // isOK keeps its last value.
                    if (!desRootDirf.exists()) {
                        desRootDirf.mkdirs();
                        isOK = copyAssetsDir(context, subRootRDirFullPath, subDesRootDirFullPath);
                        if (isOK == false) {
                            break;
                        }
                    }

                }
            }
        } catch (IOException e) {
            TraceLogger2.logErrorByTag("EmotionParser", TextHelper.concat(new String[]{"copyFromAssets:", stackTraceToString(e)}));
            e.printStackTrace();
            isOK = false;
        }
        return isOK;
    }

    /**
     * 名称中含有.的视为文件，否则视为目录
     */
    private static boolean isAssetFile(String fileOrDirName) {
        // By this rule info.json counts as a file and gif as a folder.
        return fileOrDirName.contains(".");
    }


    /**
     * @param assetsFile                相对于assets目录的文件路径名，路径分隔符为/
     * @param targetPath                完整文件路径名
     */
    public static boolean copyAssetFile(Context context, String assetsFile, String targetPath) {
        // True only when the whole stream was written; any IOException leaves false.
        boolean isOK = false;
        AssetManager am = context.getAssets();
        InputStream assetsFileInputStream = null;
        OutputStream outStream = null;
        byte[] bytes = null;
        try {
            assetsFileInputStream = am.open(assetsFile);
            // FileOutputStream creates or truncates targetPath; its parent folder must already
            // exist, which copyAssetsDir ensures by creating each subfolder before walking it.
            outStream = new FileOutputStream(targetPath);
            int length;
            // The buffer comes from a shared pool and goes back to it in finally on every path.
            bytes = ByteArrayPool.getBuf(1024);
            // read returns -1 at end of stream; each pass writes only the count actually read.
            while ((length = assetsFileInputStream.read(bytes)) != -1) {
                outStream.write(bytes, 0, length);
            }
            outStream.flush();
            outStream.close();
            outStream.close();
            assetsFileInputStream.close();
            isOK = true;
        } catch (IOException e) {
            TraceLogger2.logErrorByTag("EmotionParser", TextHelper.concat(new String[]{"writeFromAssets:", stackTraceToString(e)}));
            e.printStackTrace();
            isOK = false;
        } finally {
            // Closing here also covers the exception path; each close failure is only printed so
            // the method still returns.
            if (null != bytes) {
                ByteArrayPool.returnBuf(bytes);
            }
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != assetsFileInputStream) {
                try {
                    assetsFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isOK;
    }

    public static String getPathByMediaId(String mediaId) {
        // Null for an unknown media id and for one whose image file was missing when its package
        // loaded.
        return (null != mediaPaths) ? mediaPaths.get(mediaId) : null;
    }

    /**
     * Builds <external files dir>/emotions/<packageId>/ followed by gif/<index>.gif for big images
     * when packageType is 2, b/<index>_b.png for other big images and s/<index>_s.png for small
     * ones, and returns it only if the file exists now.
     */
    public static String getEmotionImagePath(Emotion emotion, boolean isBig) {
        // Only file-based emotions (resId 0 or below) get a path; a null emotion and one with a
        // positive resId both log the same message and return null.
        if (emotion != null && emotion.getResId() <= 0) {
            String fileName = "";
            // Pads to two digits: index 5 gives "05_", 12 gives "12_", 123 gives "123_".
            if (emotion.index < 10) {
                fileName += "0" + emotion.index + "_";
            } else {
                fileName += emotion.index + "_";
            }

            Context context = DingtalkBase.getInstance().getApplication();
            File sdCard = context.getExternalFilesDir(null);
            // Without external storage no path can be formed.
            if (sdCard == null) {
                TraceLogger2.logError("emotion", "EmotionParser", "sdcard=null");
                return null;
            } else {
                DDStringBuilder sBuilder = DDStringBuilderProxy.getDDStringBuilder();
                sBuilder.append(sdCard.getAbsolutePath()).append("/emotions/").append(emotion.packageId);
                if (isBig) {
                    if (emotion.packageType == 2) {
                        // Drops the trailing underscore: "05_" becomes "05", so the path ends in
                        // gif/05.gif.
                        sBuilder.append("/gif/").append(fileName.substring(0, fileName.length() - 1)).append(".gif");
                    } else {
                        // Index 5 gives b/05_b.png.
                        sBuilder.append("/b/").append(fileName).append("b.png");
                    }
                } else {
                    // Small images ignore packageType: index 5 gives s/05_s.png.
                    sBuilder.append("/s/").append(fileName).append("s.png");
                }

                String imagePath = sBuilder.toString();
                if (imagePath == null) {
                    return null;
                } else {
                    File file = new File(imagePath);
                    // Checked against the disk, so a file absent at this moment yields null
                    // instead of a path.
                    if (!file.exists()) {
                        imagePath = null;
                    }
                    return imagePath;
                }
            }
        } else {
            TraceLogger2.logError("emotion", "EmotionParser", "emotion=null");
            return null;
        }
    }

    /**
     * Reads <external files dir>/emotions/<packageId>/info.json, builds one Emotion per entry of
     * its emotions array, records each big and small image path in mediaPaths and preloads small
     * images into the image cache. A non-empty result is appended to emotionPackages; an empty
     * file, an empty list or a JSON error deletes the whole emotions folder.
     */
    public static void loadEmotionPackage(String packageId) {
        Context context = DingtalkBase.getInstance().getApplication();
        File sdCard = context.getExternalFilesDir(null);
        // Without external storage nothing is loaded or deleted.
        if (sdCard != null) {
            try {
                String infoJsonString = readFileText(sdCard.getAbsolutePath() + "/emotions/" + packageId + "/info.json");
                // readFileText gives null on a read error and "" for an empty file; both land in
                // the delete branch.
                if (!(TextUtils.isEmpty(infoJsonString))) {
                    JSONObject jsonObject = new JSONObject(infoJsonString);
                    // p_name, type and icon fall back to "", 0 and "" when absent, because the opt
                    // methods do not throw.
                    String packageName = jsonObject.optString("p_name");
                    int type = jsonObject.optInt("type");
                    String icon = jsonObject.optString("icon");
                    JSONArray jsonArrayEmotions = jsonObject.optJSONArray("emotions");
                    List<Emotion> lxtEmotions = new ArrayList<>();
                    for (int i = 0; i < jsonArrayEmotions.length(); i++) {
                        // getJSONObject throws JSONException for a non-object entry, which ends
                        // the whole package in the catch below.
                        JSONObject e = jsonArrayEmotions.getJSONObject(i);
                        int index = e.optInt("e_id");
                        String text = e.optString("e_name");
                        String smallMediaId = e.optString("s_mediaid");
                        String bigMediaId = e.optString("b_mediaid");
                        // Every emotion takes the package type, so type 2 makes
                        // getEmotionImagePath look for gif big images.
                        Emotion emotionRes = new Emotion(packageId, index, text, type, smallMediaId, bigMediaId);
                        lxtEmotions.add(emotionRes);
                        String bigImagePath = getEmotionImagePath(emotionRes, true);
                        // Stored even when the path is null, so the media id is known but has no
                        // path.
                        mediaPaths.put(bigMediaId, bigImagePath);
                        String smallImagePath = getEmotionImagePath(emotionRes, false);
                        mediaPaths.put(smallMediaId, smallImagePath);
                        FileInputStream fis = null;
                        try {
                            // A null small path makes new File throw NullPointerException, caught
                            // by the last catch; the emotion stays in the list either way.
                            File file = new File(smallImagePath);
                            if (file.exists()) {
                                fis = new FileInputStream(file);
                                // The buffer is sized to the whole file and filled by one read
                                // call.
                                byte[] buffer = new byte[(int) file.length()];
                                fis.read(buffer);
                                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                // The cache receives the decoded bitmap, the raw bytes and their
                                // length, keyed by the small image path.
                                imageMagician.fillImage2Cache(BitmapFactory.decodeFile(smallImagePath), buffer, buffer.length, smallImagePath, 9);
                            }

                        } catch (FileNotFoundException fileNotFoundException) {
                            fileNotFoundException.printStackTrace();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                            }
                        }
                    }

                    // Only a package with at least one emotion becomes a tab, and its size is the
                    // parsed count.
                    if (lxtEmotions.size() > 0) {
                        emotionPackages.add(new EmotionPackage(packageId, packageName, icon, type, lxtEmotions.size(), lxtEmotions));
                    } else {
                        // Deletes the emotions root, not only this package, so the next
                        // copyEmotionsToSd finds no folder and copies every package again.
                        deleteRecursively(new File(sdCard.getAbsolutePath() + "/emotions"));
                        TraceLogger2.logErrorByTag("EmotionParser", "Emotions.size null");
                    }
                } else {
                    // Same full reset when info.json is missing, unreadable or empty.
                    deleteRecursively(new File(sdCard.getAbsolutePath() + "/emotions"));
                    TraceLogger2.logErrorByTag("EmotionParser", "infoJson null");
                }
            } catch (JSONException e) {
                TraceLogger2.logErrorByTag("EmotionParser", TextHelper.concat(new String[]{"JSONException:", stackTraceToString(e)}));
                e.printStackTrace();
                // A malformed info.json also resets the whole emotions folder for a fresh copy.
                deleteRecursively(new File(sdCard.getAbsolutePath() + "/emotions"));
            }
        }
    }

    /**
     * 读取文本文件中的内容
     */
    public static String readFileText(String strFilePath) {
        // Lines are joined with no separator, so line breaks are dropped: a file holding "{" and
        // "}" on two lines reads as "{}". Returns "" for an empty file and null when the file
        // cannot be opened or read.
        String path = strFilePath;
        String content = ""; //文件内容字符串
        InputStreamReader instreamReader = null;
        FileInputStream instream = null;
        BufferedReader buffreader = null;
        try {
            instream = new FileInputStream(path);
            // Uses the platform default charset to decode the bytes.
            instreamReader = new InputStreamReader(instream);
            buffreader = new BufferedReader(instreamReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                builder.append(line);
            }

            content = builder.toString();
            return content;
        } catch (Exception e) {
            // After logging, control falls through to the final return null.
            TraceLogger2.logErrorByTag("EmotionParser", TextHelper.concat(new String[]{"getFromFile:", stackTraceToString(e)}));
            e.printStackTrace();
        } finally {
            // Each wrapper is closed in its own try, so one failed close does not skip the others.
            if (instreamReader != null) {
                try {
                    instreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }


    //Emotion支持检索
    private static final HashMap<String, Emotion> emotionsByText;
    /**
     * Alternation of every built-in and extra tag, built once in the static initializer.
     */
    private static final Pattern emotionPattern;

    /**
     * Keys are the tag texts; a later put with the same text replaces the earlier entry, so an
     * extra emotion would win over a built-in with that text.
     */
    private static void registerEmotionKeys() {
        for (final Emotion e : defaultEmotions) {
            if (e != null) {
                emotionsByText.put(e.getText(), e);
            }
        }
        for (final Emotion e : extraEmotions) {
            if (e != null) {
                emotionsByText.put(e.getText(), e);
            }
        }
    }

    /**
     * 匹配 “[笑哭]” 形式的表情文本
     */
    public static Pattern buildEmotionPattern() {
        // Builds "(" then each quoted text followed by "|", then swaps the last "|" for ")": texts
        // [a] and [b] give (\Q[a]\E|\Q[b]\E), where quoting keeps the brackets literal.
        final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append('(');
        for (final Emotion e : defaultEmotions) {
            if (e != null) {
                sb.append(Pattern.quote(e.getText()));
                sb.append('|');
            }
        }
        for (final Emotion e : extraEmotions) {
            if (e != null) {
                sb.append(Pattern.quote(e.getText()));
                sb.append('|');
            }
        }
        // Replaces the trailing "|" left by the loops with the closing parenthesis.
        sb.replace(sb.length() - 1, sb.length(), ")");
        return Pattern.compile(sb.toString());
    }

    public static Emotion getEmotionByText(String text) {
        // Exact match on the full tag including brackets; package emotions are not indexed, so
        // their names return null.
        return emotionsByText.get(text);
    }

    public static String getEnglishName(String tag) {
        // Same map as getEmotionByText, so only built-in and extra tags can have an English name.
        Emotion emotion = emotionsByText.get(tag);
        if (emotion != null && emotion.englishName != null) {
            return emotion.englishName;
        }
        // Unknown tags and emotions without an English alias both give null.
        return null;
    }

}
