/*
 * Reports conversation member statistics to the appmonitor statistics service through a lazily
 * created singleton. commitStat logs its arguments first. When both counts are positive it
 * registers the metric on first use, then commits one record whose dimensions are the member count
 * and total time as strings, under a point chosen by version.
 */
package unnamed;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会话成员统计上报
 */
public class MemberStatReporter {


    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile MemberStatReporter instance;

    /**
     * Flipped once by compareAndSet, so registration runs at most once per instance, using the
     * version of the first qualifying commitStat call.
     */
    private  AtomicBoolean registered = new AtomicBoolean();


    private MemberStatReporter(){

    }


    public static MemberStatReporter getInstance(){

        if(instance == null ){
            synchronized (MemberStatReporter.class){
                if(instance == null){
                    instance = new MemberStatReporter();
                }
            }
        }
        return instance;
    }


    public void commitStat(int memCount,long totalTime, int version){
        ImLogger.logWithTag("MemberStat", ChatTextUtils.concat("MemberStat commitStat, memCount=" , String.valueOf(memCount) , ", totalTime=" , String.valueOf(totalTime) , ", version=" , String.valueOf(version)));
        // Zero or negative values are only logged and never committed; for example memCount=0 with
        // totalTime=500 sends nothing.
        if(memCount > 0 && totalTime > 0){
            registerStat(version);
            DimensionValueSet dimension = DimensionValueSet.create();
            dimension.setValue("memCount", String.valueOf(memCount));
            dimension.setValue("totalTime", String.valueOf(totalTime));
            MeasureValueSet measureValues = MeasureValueSet.create();
            // Version 2 commits to conv_mem_v2; any other value, such as 0 or 1, commits to
            // conv_mem.
            switch (version) {
                case 2:
                    ArtifactLocator.getStatistics().commit("im", "conv_mem_v2", dimension, measureValues);
                    break;
                default:
                    ArtifactLocator.getStatistics().commit("im", "conv_mem", dimension, measureValues);
                    break;
            }

        }
    }



    private void registerStat(int version){
        if(registered.compareAndSet(false,true)) {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("memCount");
            dimensionSet.addDimension("totalTime");
            MeasureSet measureSet = MeasureSet.create();
            switch (version) {
                case 2:
                    ArtifactLocator.getStatistics().register("im", "conv_mem_v2", dimensionSet, measureSet, true);
                    break;
                default:
                    ArtifactLocator.getStatistics().register("im", "conv_mem", dimensionSet, measureSet, true);
                    break;
            }
        }
    }
}
