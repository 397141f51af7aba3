// Page side of the Cordova stand-in bridge (stubs/org/apache/cordova): exec, result polling, document events.
(function () {
  var callbacks = {}, nextId = 0, STATUS_OK = 1;
  function dispatch(json) {
    JSON.parse(json || '[]').forEach(function (m) {
      var cb = callbacks[m.callbackId];
      if (!cb) return;
      var f = m.status === STATUS_OK ? cb.success : cb.fail;
      if (f) f(m.message);
      if (!m.keepCallback) delete callbacks[m.callbackId];
    });
  }
  window.cordova = {
    exec: function (success, fail, service, action, args) {
      var id = service + (nextId++);
      callbacks[id] = { success: success, fail: fail };
      dispatch(_cordovaNative.exec(service, action, id, JSON.stringify(args || [])));
    },
    fireDocumentEvent: function (name) {
      var e = document.createEvent('Events');
      e.initEvent(name, false, false);
      document.dispatchEvent(e);
    }
  };
  setInterval(function () { dispatch(_cordovaNative.retrieveJsMessages()); }, 50);
  document.addEventListener('DOMContentLoaded', function () {
    cordova.fireDocumentEvent('deviceready');
    cordova.exec(null, null, 'App', 'show', []);
  });
})();
