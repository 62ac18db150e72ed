/*
 * Models sampling rules as a closed set of variants: Spooners, PremiumUsers and Standard each hold
 * one flag, while Experiments, Severity and Categories each hold a list of name-to-flag entries.
 * AndRule holds further rules, so rules can nest into a tree. NamedEntry is a plain entry type,
 * not a rule.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.JsonClass

sealed class SamplingRuleEntity {
    @JsonClass(generateAdapter = true)
    data class Experiments(val value: List<NamedEntry>): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class Spooners(val value: Boolean): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class PremiumUsers(val value: Boolean): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class Standard(val value: Boolean): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class Severity(val value: List<NamedEntry>): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class Categories(val value: List<NamedEntry>): SamplingRuleEntity()
    @JsonClass(generateAdapter = true)
    data class AndRule(val value: List<SamplingRuleEntity>): SamplingRuleEntity()

    @JsonClass(generateAdapter = true)
    data class NamedEntry(val name: String, val value: Boolean)
}
