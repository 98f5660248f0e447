package com.brinofen.atc;

/**
 * Stand-in for the platform's HiATCMessageCode, the base of the modules' message code classes.
 */
public class HiATCMessageCode {
}
