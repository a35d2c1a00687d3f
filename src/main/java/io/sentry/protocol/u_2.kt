package io.sentry.protocol

/** A package by name and version. */
data class u_2(val name: String?, val version: String?)
