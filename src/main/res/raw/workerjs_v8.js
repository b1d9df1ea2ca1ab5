// Worker bridge for card scripts: AlipayJSBridge over the native __nativeFlushQueue__ and __channel__.
(function (g) {
  var callbacks = {};
  var listeners = {};
  var seq = 0;

  function toMessage(msg) {
    return typeof msg === 'string' ? JSON.parse(msg) : msg;
  }

  var bridge = {
    // Calls a native JS API; params carry serviceName, actionName and args.
    call: function (handlerName, params, callback) {
      if (typeof params === 'function') {
        callback = params;
        params = {};
      }
      var callbackId = handlerName + '_' + (++seq) + '_' + new Date().getTime();
      if (typeof callback === 'function') {
        callbacks[callbackId] = callback;
      }
      g.__nativeFlushQueue__('https://v8.worker.js', callbackId,
        { handlerName: handlerName, callbackId: callbackId, data: params || {} });
      return callbackId;
    },
    // Listens to native pushes by func name ("init", "update", "callJSHandler", ...).
    on: function (func, listener) {
      (listeners[func] = listeners[func] || []).push(listener);
    },
    off: function (func, listener) {
      var list = listeners[func] || [];
      for (var i = list.length - 1; i >= 0; i--) {
        if (!listener || list[i] === listener) {
          list.splice(i, 1);
        }
      }
    },
    // Sends a channel action ("data", "size", "renderFinish", "exception") to the card.
    channel: function (action, uniqueId, data) {
      g.__channel__({ action: action, uniqueId: uniqueId, data: data || {} });
    },
    // Entry for native: replies {responseId, responseData, keepCallback} and pushes
    // {handlerName: "push", data: {func, param}}. Returns true when a listener handled a push.
    _invokeJS: function (msg) {
      var message = toMessage(msg);
      if (!message) {
        return false;
      }
      if (message.responseId) {
        var callback = callbacks[message.responseId];
        if (!message.keepCallback) {
          delete callbacks[message.responseId];
        }
        if (callback) {
          callback(message.responseData);
        }
        return true;
      }
      if (message.handlerName === 'push' && message.data) {
        var list = (listeners[message.data.func] || []).slice();
        for (var i = 0; i < list.length; i++) {
          list[i](message.data.param);
        }
        return list.length > 0;
      }
      return false;
    }
  };
  g.AlipayJSBridge = bridge;
})(this);
