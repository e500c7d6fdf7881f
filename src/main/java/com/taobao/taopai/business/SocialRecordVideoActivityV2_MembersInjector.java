/*
 * Injects four fields of a SocialRecordVideoActivityV2 using Dagger. injectMembers takes one value
 * from each provider in a fixed order: clip manager, music manager, recorder model, record
 * binding. It hands each value to a matching static setter that writes the field directly. The
 * static setters can also be called on their own to set a single field without the providers.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.paster.ArPasterManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.viewbinding.RecordBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each provider is queried once per injectMembers call, so whether instances are shared across
 * activities depends on how each provider is scoped.
 */
public final class SocialRecordVideoActivityV2_MembersInjector implements MembersInjector<SocialRecordVideoActivityV2> {
  private final Provider<TPClipManager> mClipManagerProvider;

  private final Provider<ArPasterManager> mMusicManagerProvider;

  private final Provider<RecorderModel> modelRecorderProvider;

  private final Provider<RecordBinding> mRecordBindingProvider;

  public SocialRecordVideoActivityV2_MembersInjector(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<ArPasterManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecordBinding> mRecordBindingProvider) {

    this.mClipManagerProvider = mClipManagerProvider;
    this.mMusicManagerProvider = mMusicManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
    this.mRecordBindingProvider = mRecordBindingProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the injector through the
   * MembersInjector interface.
   */
  public static MembersInjector<SocialRecordVideoActivityV2> create(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<ArPasterManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecordBinding> mRecordBindingProvider) {
    return new SocialRecordVideoActivityV2_MembersInjector(
        mClipManagerProvider,
        mMusicManagerProvider,
        modelRecorderProvider,
        mRecordBindingProvider);
  }

  @Override
  public void injectMembers(SocialRecordVideoActivityV2 instance) {
    injectMClipManager(instance, mClipManagerProvider.get());
    injectMMusicManager(instance, mMusicManagerProvider.get());
    injectModelRecorder(instance, modelRecorderProvider.get());
    injectMRecordBinding(instance, mRecordBindingProvider.get());
  }

  public static void injectMClipManager(
      SocialRecordVideoActivityV2 instance, TPClipManager mClipManager) {
    instance.mClipManager = mClipManager;
  }

  public static void injectMMusicManager(
      SocialRecordVideoActivityV2 instance, ArPasterManager mMusicManager) {
    instance.mMusicManager = mMusicManager;
  }

  public static void injectModelRecorder(
      SocialRecordVideoActivityV2 instance, RecorderModel modelRecorder) {
    instance.modelRecorder = modelRecorder;
  }

  public static void injectMRecordBinding(
      SocialRecordVideoActivityV2 instance, RecordBinding mRecordBinding) {
    instance.mRecordBinding = mRecordBinding;
  }
}
