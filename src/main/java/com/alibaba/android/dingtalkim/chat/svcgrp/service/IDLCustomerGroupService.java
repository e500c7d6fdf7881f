package com.alibaba.android.dingtalkim.chat.svcgrp.service;

public interface IDLCustomerGroupService {
}
