package com.mimenix.sdk.net;
