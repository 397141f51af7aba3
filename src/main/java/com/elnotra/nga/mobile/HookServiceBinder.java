/*
 * Restart-service binder stub that keeps a reference to its HookService.
 */
package com.elnotra.nga.mobile;

class HookServiceBinder extends RestartServiceStub {
    final HookService service;

    HookServiceBinder(HookService service){
        this.service = service;
    }
}
