/*
 * A screen class that adds no members, so all its behaviour comes from PlainActivity.
 */
package com.mivalio.modules.reward.activity;

import com.mivalio.PlainActivity;

public class RewardsActivity extends PlainActivity {
}
