/*
 * The browser side of the Model1 request definitions. <pafa:requestDefined name="x"> writes
 * x=new RequestDefined(reqId, {param: [rules]}); x.send(params, callback) checks the params with
 * the same rules as the server (an empty value passes all but NotEmpty; Custom rules run on the
 * server only), then posts them with reqId to the page's .ajax URL and hands the JSON answer (the
 * executed files' AjaxResult, or {"error": ...}) to callback.
 */
function RequestDefined(reqId, validators) {
  this.reqId = reqId;
  this.validators = validators || {};
  this.url = window.location.pathname.replace(/\.[^.\/]*$/, '') + '.ajax';
}

RequestDefined.passes = function (rule, v) {
  if (v === '') return rule.ruleType !== 'NotEmpty';
  switch (rule.ruleType) {
    case 'Empty': return false;
    case 'Length':
      var n = rule.byteUnit ? unescape(encodeURIComponent(v)).length : v.length;
      return (rule.min < 0 || n >= rule.min) && (rule.max < 0 || n <= rule.max);
    case 'Number':
      var x = Number(v);
      if (isNaN(x) || (rule.min != null && x < rule.min) || (rule.max != null && x > rule.max)) return false;
      return rule.precision < 0 || (v.split('.')[1] || '').replace(/0+$/, '').length <= rule.precision;
    case 'Enum': return rule.options.indexOf(v) >= 0;
    case 'Regex': return new RegExp('^(?:' + rule.regex + ')$').test(v);
  }
  return true;
};

/** The failed params with their rule's message, or null when all pass. */
RequestDefined.prototype.check = function (params) {
  var errors = null;
  for (var name in this.validators) {
    var rules = this.validators[name], v = params[name] == null ? '' : String(params[name]);
    for (var i = 0; i < rules.length; i++) {
      if (!RequestDefined.passes(rules[i], v)) {
        (errors = errors || {})[name] = rules[i].message || rules[i].ruleType;
        break;
      }
    }
  }
  return errors;
};

RequestDefined.prototype.send = function (params, callback) {
  var errors = this.check(params);
  if (errors) {
    callback({error: errors});
    return;
  }
  var body = 'reqId=' + encodeURIComponent(this.reqId);
  for (var name in params) body += '&' + encodeURIComponent(name) + '=' + encodeURIComponent(params[name]);
  var xhr = new XMLHttpRequest();
  xhr.open('POST', this.url, true);
  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
  xhr.onreadystatechange = function () {
    if (xhr.readyState === 4) callback(JSON.parse(xhr.responseText));
  };
  xhr.send(body);
};
