package com.elrifen.nexus.engine;

import android.content.Context;
import android.support.annotation.NonNull;

import unnamed.ProcessorFactory;
import unnamed.VpnProvisionProcessor;

/**
 * Creates the VPN provision processor.
 */
public class VpnProcessorFactory implements ProcessorFactory {

  @Override
  public ProvisionProcessor create(@NonNull Context context) {

    return new VpnProvisionProcessor(context.getApplicationContext());
  }
}
